package extension

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import extensions.setOnSingleClickListener

/** The colour the theme gives [attr] (black when it gives none). */
fun Context.attrColor(@AttrRes attr: Int): Int {
    val value = TypedValue()
    return if (theme.resolveAttribute(attr, value, true)) value.data else 0xFF000000.toInt()
}

/** A click runs [action] (a double tap once). */
fun View.click(action: () -> Unit) = setOnSingleClickListener { action() }
