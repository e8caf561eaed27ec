package ru.zalsavel.core.data.entity

import jd.Json
import jd.JsonClass

/**
 * Wraps one optional item. An absent or null "item" gives null.
 */
@JsonClass(generateAdapter = true)
data class NullableItemResp<T>(
    @Json(name = "item")
    val item: T?
)
