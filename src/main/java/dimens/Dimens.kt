package dimens

import android.content.res.Resources

/** This many dp, in pixels of this device. */
val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()
