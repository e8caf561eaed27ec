// Stand-in for expandablelayout (net.cachapa, not served): a frame that is shown expanded or collapsed, without the animation.
package net.cachapa.expandablelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ExpandableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var expansion = 1f

    val isExpanded: Boolean get() = expansion > 0f

    /** 0 collapses the frame (gone), anything above shows it. */
    fun setExpansion(expansion: Float) {
        this.expansion = expansion
        visibility = if (expansion > 0f) VISIBLE else GONE
    }

    fun toggle() = setExpansion(if (isExpanded) 0f else 1f)
}
