package dimens

import android.content.res.Resources

/** [value] dp in pixels of the device's screen. */
fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).toInt()
