/*
 * Holds one notification as it arrives in JSON, mapping the key created_at to date; image may be
 * absent or null, while every other field is required by the adapter.
 */
package ru.selvotec.feature_notifications.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDateTime
import ru.selvotec.feature_notifications.domain.model.NotificationStatus

@JsonClass(generateAdapter = true)
data class NotificationResp(
    @Json(name = "id")
    val id: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "message")
    val message: String,
    @Json(name = "created_at")
    val date: LocalDateTime,
    @Json(name = "image")
    val image: String?,
    @Json(name = "status")
    val status: NotificationStatus
)
