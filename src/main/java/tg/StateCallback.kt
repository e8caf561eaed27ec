package tg

/**
 * Called once a bottom sheet has settled in the state that was asked for.
 */
interface StateCallback {
    fun onLayoutChild()
}
