package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import diff.DiffItem

/** Room around a document's rows: at the sides of each, and above each row of another kind than the one before. */
class SpacingItemDecoration(private val items: () -> List<DiffItem>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val space = (16 * view.resources.displayMetrics.density).toInt()
        val rows = items()
        outRect.left = space
        outRect.right = space
        if (position > 0 && rows.getOrNull(position - 1)?.javaClass != rows.getOrNull(position)?.javaClass) outRect.top = space / 2
    }
}

/** The same room, for the acts' details. */
typealias ItemsOffsetDecoration = SpacingItemDecoration
