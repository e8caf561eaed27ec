/*
 * One field name with its list of error messages; both JSON keys are required and non-null.
 */
package ru.selvotec.core.data.api.error

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiErrorFieldResp(
    @Json(name = "field") val field: String,
    @Json(name = "messages") val messages: List<String>,
)
