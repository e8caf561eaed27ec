/*
 * Wraps a single value of type T read from the JSON key item.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Item<T>(
        @Json(name = "item")
        val item: T,
)
