package ui

import android.view.View
import extensions.setOnSingleClickListener

/** One click in a short while acts. */
fun View.setSafeOnClickListener(action: () -> Unit) = setOnSingleClickListener { action() }
