package ext

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import extensions.setOnSingleClickListener

fun dimensionPixelSize(view: View, @DimenRes id: Int): Int = view.resources.getDimensionPixelSize(id)

/** The colour a theme attribute holds in the context's theme. */
@ColorInt
fun resolveThemeColor(context: Context, @AttrRes attr: Int): Int {
    val value = TypedValue()
    context.theme.resolveAttribute(attr, value, true)
    return value.data
}

fun View.dimenPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

@ColorInt
fun Context.getColorFromAttr(@AttrRes attr: Int): Int = resolveThemeColor(this, attr)

/** A click listener that lets one click through at a time (see extensions.setOnSingleClickListener). */
fun View.onClickWithDebounce(onClick: () -> Unit) = setOnSingleClickListener { onClick() }

/** A click (a double tap acts once). */
fun View.setOnClickAction(action: () -> Unit) = setOnSingleClickListener { action() }
