package viewext

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import extensions.setOnSingleClickListener

/** A click listener that acts once for a quick double tap. */
fun View.setSafeOnClickListener(action: () -> Unit) = setOnSingleClickListener { action() }

/** The colour the theme gives the attribute. */
fun Context.resolveThemeColor(@AttrRes attr: Int): Int =
    TypedValue().also { theme.resolveAttribute(attr, it, true) }.data
