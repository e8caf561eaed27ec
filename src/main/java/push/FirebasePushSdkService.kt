package push

import android.content.Intent
import ru.zalsavel.core_push_api.PushMessage
import ru.zalsavel.core_push_api.PushServiceType

/**
 * Firebase Cloud Messaging. A tapped FCM notification opens the launcher with the message's data as extras, marked
 * by "google.message_id"; the SDK itself (firebase-messaging) is not in this build, so there is nothing to start.
 */
class FirebasePushSdkService : PushSdkService {
    override val type = PushServiceType.FIREBASE

    override fun init() = Unit

    override fun parsePushMessage(intent: Intent): PushMessage? {
        val extras = intent.extras ?: return null
        if (extras.getString(MESSAGE_ID) == null) return null
        val data = extras.keySet()
            .filterNot { it.startsWith("google.") || it == "from" || it == "collapse_key" }
            .mapNotNull { key -> extras.getString(key)?.let { key to it } }
            .toMap()
        return PushMessage.Background(type, data)
    }

    private companion object {
        const val MESSAGE_ID = "google.message_id"
    }
}
