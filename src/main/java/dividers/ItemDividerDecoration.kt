/*
 * Draws a thin line under a row only when both it and the next row are balance application items.
 * Rows of other types, such as headers, get no line above or below.
 */
package dividers

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import applications.BalanceApplicationItem
import units.dp

/** A line between two operations of a day. */
class ItemDividerDecoration(private val items: () -> List<Any>) : RecyclerView.ItemDecoration() {
    /**
     * One Paint is made once and reused for every draw.
     */
    private val paint = Paint().apply { color = 0x1F000000 }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val list = items()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // getOrNull returns null for NO_POSITION (-1) and for the last row, so neither gets a
            // line.
            if (list.getOrNull(position) is BalanceApplicationItem && list.getOrNull(position + 1) is BalanceApplicationItem) {
                // Moved in from the left by dp(16) and 1 pixel tall, from the row's bottom to its
                // right edge.
                canvas.drawRect(child.left + dp(16).toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom + 1f, paint)
            }
        }
    }
}
