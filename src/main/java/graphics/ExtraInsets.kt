package graphics

/**
 * Extra space (px) covered at the top and the bottom of a scrolling view.
 */
data class ExtraInsets(
    val top: Int,
    val bottom: Int,
) {
    companion object {
        @JvmField
        val NONE = ExtraInsets(0, 0)
    }
}
