package ui

import android.view.View
import extensions.setOnSingleClickListener

/** A tap (one in a double tap) runs [action]. */
fun View.clicks(action: () -> Unit) = setOnSingleClickListener { action() }

/** A click listener given as an object (a double tap acts once). */
fun View.setOnSingleClick(listener: (View) -> Unit) = setOnSingleClickListener(listener)
