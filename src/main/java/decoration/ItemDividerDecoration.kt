/*
 * Draws a divider under each visible row whose item passes hasDivider. Items come fresh from the
 * provider on each draw and are matched by adapter position, and rows outside the list are
 * skipped.
 */
package decoration

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/** A divider drawn under each row whose item [hasDivider] accepts; the items are read at each draw. */
class ItemDividerDecoration(
    private val divider: Drawable,
    private val items: () -> List<Any>,
    private val hasDivider: (Any) -> Boolean,
) : RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val list = items()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // NO_POSITION or a position past the list's end returns null from getOrNull and skips
            // the row.
            val item = list.getOrNull(parent.getChildAdapterPosition(child)) ?: continue
            if (!hasDivider(item)) continue
            // Forcing a height of at least 1 px keeps a drawable without an intrinsic size
            // visible; the line spans the list's padded width.
            val height = divider.intrinsicHeight.coerceAtLeast(1)
            divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + height)
            divider.draw(c)
        }
    }
}
