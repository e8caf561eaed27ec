/*
 * Wrapper for a response whose single "item" field may be null.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class NullableItemResp<out T>(
    @Json(name = "item")
    val item: T?
)
