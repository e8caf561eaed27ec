package extensions

import android.app.Activity
import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The same window set-up as [setupWindow], called on the activity. */
fun Activity.setupWindow() = setupWindow(this)

/** A colour of the theme's resources. */
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/** The theme's colour of [attr]. */
fun Context.resolveThemeColor(@androidx.annotation.AttrRes attr: Int): Int = ext.resolveThemeColor(this, attr)
