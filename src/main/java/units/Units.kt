package units

import android.content.res.Resources

/** [dp] in pixels of this device. */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/** [value] dp in pixels of this device (no context needed: the screen's density). */
fun dp(value: Int): Int = dpToPx(value)
