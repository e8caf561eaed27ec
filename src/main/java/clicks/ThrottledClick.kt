package clicks

import android.view.View
import extensions.setOnSingleClickListener

/** One click in a short while acts: a quick double tap starts [onClick] once. */
fun View.setOnThrottledClickListener(onClick: () -> Unit) = setOnSingleClickListener { onClick() }
