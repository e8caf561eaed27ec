package padding

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import diff.DiffItem
import space.SpaceItem

/** The list's side padding on every row but the empty room between blocks, read from the list's current rows. */
class PaddingDecoration(private val items: () -> List<DiffItem>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || items().getOrNull(position) is SpaceItem) return
        val padding = (16 * view.resources.displayMetrics.density).toInt()
        outRect.left += padding
        outRect.right += padding
    }
}
