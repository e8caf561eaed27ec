package clicks

import android.view.View

/** The view's clicks go to [listener]. */
fun View.bind(listener: View.OnClickListener) = setOnClickListener(listener)
