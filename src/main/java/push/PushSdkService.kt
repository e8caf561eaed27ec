package push

import android.content.Intent
import ru.zalsavel.core_push_api.PushMessage
import ru.zalsavel.core_push_api.PushServiceType

/** One push SDK: started with the app, and able to read the intent its tapped notification opens. */
interface PushSdkService {
    val type: PushServiceType

    fun init()

    /** The push message the intent carries, or null when the intent is not this SDK's notification tap. */
    fun parsePushMessage(intent: Intent): PushMessage?
}
