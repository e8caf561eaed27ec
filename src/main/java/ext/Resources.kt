package ext

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes

fun dimensionPixelSize(view: View, @DimenRes id: Int): Int = view.resources.getDimensionPixelSize(id)

/** The colour a theme attribute holds in the context's theme. */
@ColorInt
fun resolveThemeColor(context: Context, @AttrRes attr: Int): Int {
    val value = TypedValue()
    context.theme.resolveAttribute(attr, value, true)
    return value.data
}
