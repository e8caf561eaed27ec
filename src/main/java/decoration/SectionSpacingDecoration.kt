/*
 * Adds top room before each group header except one in the first position, judged from the current
 * list, so headers after the first stand apart from the rows above them.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import diff.DiffItem
import templateitems.GroupHeaderItem

/** A space above each section's header but the first. */
class SectionSpacingDecoration(private val items: () -> List<DiffItem>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // position > 0 excludes both the first row and NO_POSITION (-1); a position past the list
        // yields null and gets no room.
        if (position > 0 && items().getOrNull(position) is GroupHeaderItem) {
            // The 16 dp is turned into pixels by screen density and truncated; a density of 2.0
            // gives 32 px.
            outRect.top = (16 * view.resources.displayMetrics.density).toInt()
        }
    }
}
