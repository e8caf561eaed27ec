/*
 * Models a received push as a Parcelable value. A Foreground message also carries a notification
 * whose title and body may each be null. A Background message has only the service type and the
 * string data map.
 */
package ru.zalsavel.core_push_api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface PushMessage : Parcelable {
    val serviceType: PushServiceType
    val data: Map<String, String>

    @Parcelize
    data class Foreground(
        override val serviceType: PushServiceType,
        override val data: Map<String, String>,
        val notification: Notification
    ) : PushMessage {
        @Parcelize
        data class Notification(
            val title: String?,
            val body: String?
        ) : Parcelable
    }

    @Parcelize
    data class Background(
        override val serviceType: PushServiceType,
        override val data: Map<String, String>
    ) : PushMessage
}
