/*
 * Holds the optional response_type field read from a JSON object.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaxMeta(
    @Json(name="response_type") val responseType: String?
)
