package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import listitems.HeaderItem

/** Room under a list's heading, read from the list's current rows. */
class ItemsDecoration(private val items: () -> List<Any>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (items().getOrNull(parent.getChildAdapterPosition(view)) is HeaderItem) {
            outRect.bottom += (8 * view.resources.displayMetrics.density).toInt()
        }
    }
}
