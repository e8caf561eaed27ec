package decorations

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [drawable] under each row whose item [filter] takes (given the item and the next one) and makes room for it.
 * [items] gives the adapter's items as they are now.
 */
open class DividerDecoration<T>(
    private val drawable: Drawable,
    private val items: () -> List<T>,
    private val filter: (T, T?) -> Boolean,
) : RecyclerView.ItemDecoration() {

    /** The rows whose item [filter] takes, whatever follows them. */
    constructor(drawable: Drawable, items: () -> List<T>, filter: (T) -> Boolean) : this(drawable, items, { item: T, _: T? -> filter(item) })

    private fun takes(position: Int): Boolean {
        val list = items()
        return position != RecyclerView.NO_POSITION && position < list.size && filter(list[position], list.getOrNull(position + 1))
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (takes(parent.getChildAdapterPosition(view))) outRect.bottom = drawable.intrinsicHeight.coerceAtLeast(0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!takes(parent.getChildAdapterPosition(child))) continue
            val top = child.bottom + child.translationY.toInt()
            drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + drawable.intrinsicHeight.coerceAtLeast(0))
            drawable.draw(canvas)
        }
    }
}
