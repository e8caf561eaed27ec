/*
 * Draws one round dot per page in a centred horizontal row and colours the dot at the selected
 * index. attachToRecyclerView drives it. Each time scrolling comes to rest, or items are inserted,
 * removed or reset, it reads the position of the view the SnapHelper snaps to and passes the item
 * count and that position to setDots.
 */
package cards.baranka.presentation.custom_views.viewpagerdotsindicator

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/** A dot per page of a paged list; the page shown has the filled dot. */
class SpringDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /** Which dot is the current one (its index). */
    var selected: Int = 0
        private set

    fun setDots(count: Int, selected: Int) {
        // Dots are rebuilt only when the count changes; otherwise the same views stay and only
        // their colours are set again.
        if (childCount != count) {
            removeAllViews()
            // 8 dp; at density 3.0, for example, a dot is 24 px wide with 12 px of margin on each
            // side.
            val size = (8 * resources.displayMetrics.density).toInt()
            repeat(count) {
                addView(View(context).apply {
                    layoutParams = LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
                })
            }
        }
        // selected is stored even when it lies outside the dots; with count 0 there is no dot to
        // colour.
        this.selected = selected
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == selected) 0xFF1E88E5.toInt() else 0xFFBDBDBD.toInt())
            }
        }
    }
}

/** Keeps the dots in step with the list's pages (as [snapHelper] snaps them) and its item count. */
fun SpringDotsIndicator.attachToRecyclerView(recyclerView: RecyclerView, snapHelper: SnapHelper) {
    fun update() {
        val count = recyclerView.adapter?.itemCount ?: 0
        val layoutManager = recyclerView.layoutManager
        // Null when there is no layout manager or no view to snap to (for example, an empty list);
        // then the index selected last is kept.
        val snapped = layoutManager?.let { snapHelper.findSnapView(it) }?.let { layoutManager.getPosition(it) }
        // The index is clamped into 0..count-1, and to 0 for an empty list; for example, 5 after
        // the list shrinks to 3 items becomes 2.
        setDots(count, (snapped ?: selected).coerceIn(0, (count - 1).coerceAtLeast(0)))
    }
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) update()
        }
    })
    // Registered on the adapter present at attach time; with no adapter, only scrolling updates
    // the dots.
    recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = update()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = update()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = update()
    })
    // First draw, before any scroll or data change.
    update()
}
