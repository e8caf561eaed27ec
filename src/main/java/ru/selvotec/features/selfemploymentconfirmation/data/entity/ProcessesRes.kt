/*
 * Response with two optional strings; either JSON key may be absent or null.
 */
package ru.selvotec.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProcessesRes(
    val binding: String?,
    @Json(name = "binding_status")
    val bindingStatus: String?,
)
