package messaging

/** The program's push messages: whether they are taken, and who hears of a new one (the push service, not built yet, tells). */
class MessagingWrapper {
    private var enabled = false
    private var listener: (() -> Unit)? = null

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }
}
