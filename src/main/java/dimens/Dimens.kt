package dimens

/** These density-independent pixels in the screen's pixels. */
fun Int.dpToPx(): Int = units.dpToPx(this)

/** This many dp, in pixels of this device (the referral screens' name). */
val Int.dp: Int get() = units.dpToPx(this)
