/*
 * Draws a coloured bar of a fixed thickness under each chosen RecyclerView row and reserves room
 * for it. getItemOffsets and onDraw both ask takes, so space and drawing always agree. The bar
 * sits insets.top below the row and spans the list's inner width minus the start and end insets.
 */
package decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/** Divider insets in pixels. */
data class DividerInsets(val start: Int, val top: Int, val end: Int, val bottom: Int)

/** A line of the given colour and thickness under each row (the rows the predicate takes; all when null). */
class DividerDecoration private constructor(
    @ColorInt color: Int,
    private val size: Int,
    private val insets: DividerInsets,
    private val predicate: ((position: Int) -> Boolean)?,
) : RecyclerView.ItemDecoration() {

    /**
     * One Paint is shared by every draw and carries only the colour.
     */
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The room is the bar plus both vertical insets; for example size 2, top 4 and bottom 4
        // give 10 px, drawn from 4 to 6 px below the row.
        if (takes(parent.getChildAdapterPosition(view))) outRect.bottom = size + insets.top + insets.bottom
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!takes(parent.getChildAdapterPosition(child))) continue
            // Rectangles use the child's bottom in the list's coordinates, so each bar follows its
            // row as the list scrolls.
            val top = child.bottom + insets.top
            canvas.drawRect(
                (parent.paddingLeft + insets.start).toFloat(), top.toFloat(),
                (parent.width - parent.paddingRight - insets.end).toFloat(), (top + size).toFloat(), paint
            )
        }
    }

    /**
     * Rows without an adapter position, such as those being removed, never get a divider. A null
     * predicate takes every other row.
     */
    private fun takes(position: Int) = position != RecyclerView.NO_POSITION && (predicate?.invoke(position) ?: true)

    companion object {
        // The padding argument becomes the insets, so callers build this through create rather
        // than the private constructor.
        fun create(@ColorInt color: Int, size: Int, padding: DividerInsets, predicate: ((Int) -> Boolean)?) =
            DividerDecoration(color, size, padding, predicate)
    }
}
