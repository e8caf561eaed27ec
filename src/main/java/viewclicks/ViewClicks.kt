package viewclicks

import android.view.View

/** A tap runs [action]. */
fun View.setClickListener(action: () -> Unit) = setOnClickListener { action() }
