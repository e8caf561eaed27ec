/*
 * Holds a news item's id, title, date and read flag, keyed was_read in JSON.
 */
package ru.zalsavel.feature_news.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsResp(
    val id: String,
    val title: String,
    val date: String,
    @Json(name = "was_read")
    val isRead: Boolean
)
