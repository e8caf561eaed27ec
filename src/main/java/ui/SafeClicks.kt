package ui

import android.view.View
import extensions.setOnSingleClickListener

/** A click listener that acts once for a quick double tap. */
fun View.setOnSafeClickListener(action: () -> Unit) = setOnSingleClickListener { action() }
