/*
 * Reserves space below each accepted row and draws the divider into that space. accepts decides
 * both steps, so offsets and drawing always agree on which rows get a line.
 */
package divider

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import diff.DiffItem

/** The drawable as a line under each row whose item [takes] accepts. */
class DividerDecoration(
    private val divider: Drawable,
    private val items: () -> List<DiffItem>,
    private val takes: (DiffItem) -> Boolean,
) : RecyclerView.ItemDecoration() {

    /**
     * Rejects NO_POSITION, which a row being removed or animated can report, and any position past
     * the current list. takes is called only on an item that exists.
     */
    private fun accepts(position: Int) = position != RecyclerView.NO_POSITION && items().getOrNull(position)?.let(takes) == true

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom offset is set, to the drawable's own height; the other sides stay as
        // RecyclerView passed them.
        if (accepts(parent.getChildAdapterPosition(view))) outRect.bottom = divider.intrinsicHeight
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!accepts(parent.getChildAdapterPosition(child))) continue
            // Spans the list's width inside its horizontal padding, starting at the row's bottom,
            // inside the gap getItemOffsets reserved.
            divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
