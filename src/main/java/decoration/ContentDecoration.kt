package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import common.SectionTitleItem
import diff.DiffItem

/** Room above each section's heading (but the first row), read from the list's current rows. */
class ContentDecoration(private val items: () -> List<DiffItem>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position > 0 && items().getOrNull(position) is SectionTitleItem) {
            outRect.top += (16 * view.resources.displayMetrics.density).toInt()
        }
    }
}
