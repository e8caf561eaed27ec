/*
 * Generic list page with optional meta, items and data; each may be absent or null.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Items<T>(
    @Json(name = "meta") val meta: Meta?,
    @Json(name = "items") val items: List<T>?,
    @Json(name = "data") val data: RequestData?
)
