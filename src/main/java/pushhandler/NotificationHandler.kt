package pushhandler

import pushmessage.PushMessage

/** Does what a push message asks (e.g. shows its notification). */
interface NotificationHandler {
    fun handle(message: PushMessage)
}
