package decoration

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/** A line (the [divider], inset as it is drawn) under each row that [isDivided] takes, where the next row is one too. */
class InsetDividerDecoration<T>(
    private val divider: Drawable,
    private val items: () -> List<T>,
    private val isDivided: (T) -> Boolean,
) : RecyclerView.ItemDecoration() {
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val list = items()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val item = list.getOrNull(position) ?: continue
            if (!isDivided(item) || list.getOrNull(position + 1)?.let(isDivided) != true) continue
            divider.setBounds(child.left, child.bottom, child.right, child.bottom + divider.intrinsicHeight.coerceAtLeast(1))
            divider.draw(canvas)
        }
    }
}
