package units

import android.content.res.Resources

/** [dp] in pixels of this device. */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
