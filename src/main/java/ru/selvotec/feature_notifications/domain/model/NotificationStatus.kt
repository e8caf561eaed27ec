package ru.selvotec.feature_notifications.domain.model

import com.squareup.moshi.Json

/** Whether the user has read a notification (the server's "status"). */
enum class NotificationStatus {
    @Json(name = "new") NEW,
    @Json(name = "read") READ,
}
