/*
 * Sets the top gap of every form row: 16 dp before a heading item and 4 dp before any other row,
 * judged from the current list.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import delegates.TitleItem
import diff.DiffItem
import units.dp

/** Room between a form's rows, more above a heading. */
class FormItemDecoration(private val items: () -> List<DiffItem>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The top value is replaced, not added to. A NO_POSITION row finds no item and gets the 4
        // dp default.
        outRect.top = if (items().getOrNull(position) is TitleItem) dp(16) else dp(4)
    }
}
