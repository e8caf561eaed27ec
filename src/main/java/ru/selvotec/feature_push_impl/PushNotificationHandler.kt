package ru.selvotec.feature_push_impl

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import cards.baranka.R
import pushhandler.NotificationHandler
import pushmessage.PushMessage
import ru.selvotec.MainActivity
import ru.selvotec.features.push.NotificationChannels

/**
 * Shows a push message's notification (its title and body, else the data's `title` and `body`) on the wallet's channel
 * its data names (`channel_id`, else its `type`: identification, suspicious device; else the documents' channel). A
 * tap opens the wallet with the message's data as extras, so that its `click_action` or `link` is followed.
 */
class PushNotificationHandler(private val context: Context) : NotificationHandler {

    override fun handle(message: PushMessage) {
        val title = message.title ?: message.data["title"]
        val body = message.body ?: message.data["body"] ?: message.data["message"]
        if (title == null && body == null) return
        val type = message.data["type"].orEmpty()
        val channel = NotificationChannels.entries.firstOrNull { it.getKey() == message.data["channel_id"] } ?: when {
            type.contains("identification") -> NotificationChannels.IDENTIFICATION_CHANNEL
            type.contains("suspicious") -> NotificationChannels.SUSPICIOUS_DEVICE_CHANNEL
            else -> NotificationChannels.DOCUMENTS_CHANNEL
        }
        val id = (message.data["id"] ?: "$title$body${System.nanoTime()}").hashCode()
        val open = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        message.data.forEach { (key, value) -> open.putExtra(key, value) }
        val notification = NotificationCompat.Builder(context, channel.getKey())
            .setSmallIcon(R.drawable.ic_push_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .build()
        context.getSystemService(NotificationManager::class.java).notify(id, notification)
    }
}
