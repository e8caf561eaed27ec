/*
 * Wraps a list of T with optional meta and data sections; every field may be null or absent.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Items<T>(
        @Json(name = "meta")
        val meta: Meta?,
        @Json(name = "items")
        val items: List<T>?,
        @Json(name = "data")
        val data: RequestData?,
)
