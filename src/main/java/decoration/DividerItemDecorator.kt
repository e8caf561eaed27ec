/*
 * A generic, open decoration that draws the divider drawable under each visible row whose item
 * passes the predicate, matching rows to items by adapter position. It reserves no offsets, and
 * subclasses may extend it.
 */
package decoration

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/** Draws the divider under each row the predicate picks, by the list's current rows. */
open class DividerItemDecorator<T>(
    private val divider: Drawable,
    private val items: () -> List<T>,
    private val predicate: (T) -> Boolean,
) : RecyclerView.ItemDecoration() {
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The list is fetched once per frame, so each row is checked against the same snapshot.
        val rows = items()
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val row = rows.getOrNull(parent.getChildAdapterPosition(child)) ?: continue
            if (!predicate(row)) continue
            // The line spans the list's padded width from the row's bottom, exactly the drawable's
            // intrinsic height tall.
            divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
