package messaging

/** The program's push messages: whether they are taken, and who hears of a new one. */
class MessagingWrapper {
    private var enabled = false
    private var listener: (() -> Unit)? = null

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    /** A push message came: the listener hears of it while messages are taken. */
    fun onMessage() {
        if (enabled) listener?.invoke()
    }
}
