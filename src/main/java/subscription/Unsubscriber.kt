package subscription

/** Cancels a listener registration (for example a keyboard visibility listener). */
fun interface Unsubscriber {
    fun unsubscribe()
}
