package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dimens.dp

/** Room (16 dp) after the last of the [items] (read at each layout), so the list ends clear of the screen's edge. */
class ItemOffsetDecoration(private val items: () -> List<Any>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position == items().size - 1) outRect.bottom = 16.dp
    }
}
