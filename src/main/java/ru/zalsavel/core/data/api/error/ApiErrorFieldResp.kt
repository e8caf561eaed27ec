/*
 * Pairs a field name with its list of messages inside an API error. Both keys are required.
 */
package ru.zalsavel.core.data.api.error

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ApiErrorFieldResp(
    @Json(name = "field")
    val field: String,
    @Json(name = "messages")
    val messages: List<String>,
)
