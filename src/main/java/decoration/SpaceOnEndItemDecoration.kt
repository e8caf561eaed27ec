package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Room under the last row, by the current count of rows. */
class SpaceOnEndItemDecoration(private val itemCount: () -> Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == itemCount() - 1) {
            outRect.bottom += (16 * view.resources.displayMetrics.density).toInt()
        }
    }
}
