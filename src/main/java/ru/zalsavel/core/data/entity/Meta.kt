/*
 * Nullable pagination metadata: response type, current and last page, and total count, read from
 * snake_case JSON keys.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Meta(
    @Json(name = "response_type")
    val responseType: String?,
    @Json(name = "current_page")
    val currentPage: Int?,
    @Json(name = "last_page")
    val lastPage: Int?,
    val total: Int?
)
