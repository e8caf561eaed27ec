package dimens

/** These density-independent pixels in the screen's pixels. */
fun Int.dpToPx(): Int = units.dpToPx(this)
