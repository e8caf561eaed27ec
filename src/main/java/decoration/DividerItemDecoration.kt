/*
 * Draws the divider drawable below each visible row whose item passes hasDivider. The item list is
 * read once per draw and matched to rows by adapter position. No room is reserved in
 * getItemOffsets, so the line is painted inside the space rows already take.
 */
package decoration

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import diff.DiffItem

/** Draws [divider] under each row of [items] that [hasDivider] names (rows read at each drawing). */
class DividerItemDecoration(
    private val divider: Drawable,
    private val items: () -> List<DiffItem>,
    private val hasDivider: (DiffItem) -> Boolean,
) : RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val rows = items()
        parent.children.forEach { child ->
            val item = rows.getOrNull(parent.getChildAdapterPosition(child)) ?: return@forEach
            if (!hasDivider(item)) return@forEach
            // The height is at least 1 px, so a drawable with no intrinsic height (-1 or 0) still
            // shows as a line across the list's padded width.
            divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + divider.intrinsicHeight.coerceAtLeast(1))
            divider.draw(c)
        }
    }
}
