package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import model.SumItem

/** Room above a form's sum field, which starts its own group. */
class ItemSpacingDecoration(private val items: () -> List<Any>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (items().getOrNull(parent.getChildAdapterPosition(view)) is SumItem) outRect.top = units.dp(8)
    }
}
