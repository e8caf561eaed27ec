package zq

import android.content.Context
import ar.MessageSource
import com.google.firebase.messaging.RemoteMessage
import ru.zalsavel.core_push_api.PushMessage

/** A received message as the program's push message: with its notification part (title, body) when it has one. */
class MessageProcessor(private val context: Context, private val source: MessageSource) {
    fun process(message: RemoteMessage): PushMessage {
        val notification = message.notification
        return if (notification == null) PushMessage.Background(source.type, message.data)
        else PushMessage.Foreground(source.type, message.data, PushMessage.Foreground.Notification(notification.title, notification.body))
    }
}
