package cards.baranka.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Shows the view or takes it out of the layout (GONE). */
fun View.visible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Like visible, fading the view in or out first. */
fun View.visibleAnimated(visible: Boolean) {
    animate().cancel()
    if (visible) {
        if (visibility != View.VISIBLE) alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(FADE_DURATION).setListener(null)
    } else {
        animate().alpha(0f).setDuration(FADE_DURATION).withEndAction { visibility = View.GONE }
    }
}

private const val FADE_DURATION = 200L

/** Inflates layout with this group as parent, attached to it when attachToRoot. */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

fun Fragment.getColor(@ColorRes color: Int): Int = ContextCompat.getColor(requireContext(), color)
