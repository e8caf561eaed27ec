package push

import events.DeepLinkEvents
import ru.zalsavel.core_push_api.PushMessage
import ru.zalsavel.core_push_impl.analytics.PushAnalytics

/** Handles a push the user opened: its link (data "link") goes to the deep links to open. */
class PushMessageReceiver internal constructor(internal val pushAnalytics: PushAnalytics) {
    fun onOpenedMessageReceived(message: PushMessage) {
        message.data["link"]?.let { DeepLinkEvents.link.value = it }
    }
}
