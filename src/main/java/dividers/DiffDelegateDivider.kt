/*
 * Draws a line under each row whose item and next item pass the predicate, so a rule can depend on
 * what follows. It reserves no space; the line sits at the row's bottom edge.
 */
package dividers

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import diff.DiffItem

/** A line under each row for which [shouldDrawDividerUnder] says so (the row and the one after it). */
class DiffDelegateDivider(
    private val divider: Drawable,
    private val items: () -> List<DiffItem>,
    private val shouldDrawDividerUnder: (DiffItem, DiffItem?) -> Boolean,
) : RecyclerView.ItemDecoration() {
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val list = items()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Rejects NO_POSITION and positions past the list. For the last row the predicate gets
            // null as the next item.
            if (position !in list.indices || !shouldDrawDividerUnder(list[position], list.getOrNull(position + 1))) continue
            // The height is at least 1 pixel, so a drawable with no intrinsic height still draws a
            // line. The line spans the row's own width, not the list's.
            divider.setBounds(child.left, child.bottom, child.right, child.bottom + divider.intrinsicHeight.coerceAtLeast(1))
            divider.draw(canvas)
        }
    }
}
