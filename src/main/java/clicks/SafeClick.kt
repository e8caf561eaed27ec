package clicks

import android.view.View
import extensions.setOnSingleClickListener

/** A click listener that a double tap runs once. */
fun View.setSafeClickListener(onClick: () -> Unit) = setOnSingleClickListener { onClick() }
