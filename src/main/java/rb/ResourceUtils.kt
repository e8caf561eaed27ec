package rb

/** Sizes in pixels of this device. */
object ResourceUtils {
    fun dpToPx(dp: Int): Float = units.dp(dp).toFloat()
}
