/*
 * One custom field from JSON: field_id is required, while title and field_type may be missing or
 * null.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomFieldResp(
    @param:Json(name = "field_id") val id: String,
    val title: String?,
    @param:Json(name = "field_type") val type: String?,

    )
