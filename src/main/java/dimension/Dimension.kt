package dimension

/** This many dp in pixels of this device. */
val Int.dp: Int get() = units.dp(this)
