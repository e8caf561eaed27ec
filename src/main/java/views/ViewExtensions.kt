package views

import android.view.View
import androidx.core.view.isVisible

/** Shows the view, or takes it out of the layout. */
fun View.setVisible(visible: Boolean) {
    isVisible = visible
}

/** A tap runs [action]. */
fun View.setOnClickListener(action: () -> Unit) = setOnClickListener { action() }
