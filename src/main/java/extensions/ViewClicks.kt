package extensions

import android.view.View

/** Runs [action] on a click. */
fun View.setOnClick(action: () -> Unit) = setOnClickListener { action() }

/** Runs [action] on a click. */
fun View.setOnClickAction(action: () -> Unit) = setOnClickListener { action() }

/** A click that acts once in a double tap. */
fun View.setThrottledClickListener(action: () -> Unit) = setOnSingleClickListener { action() }
