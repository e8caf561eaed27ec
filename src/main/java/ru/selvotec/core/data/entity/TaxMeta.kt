package ru.selvotec.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds one nullable field read from the JSON key response_type.
 */
@JsonClass(generateAdapter = true)
data class TaxMeta(
    @Json(name = "response_type")
    val responseType: String?
)
