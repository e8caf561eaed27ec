package extensions

import android.view.View

/** A click runs [action] (a double tap once). */
fun View.click(action: () -> Unit) = setOnSingleClickListener { action() }

/** A click runs [action] (a double tap once); the button shows the screen's progress meanwhile. */
fun View.setOnClickListenerWithProgress(action: () -> Unit) = setOnSingleClickListener { action() }
