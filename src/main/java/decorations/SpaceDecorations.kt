package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Side room of each row, in px, as the provider gives it for the row's position. */
class HorizontalSpaceDecoration(private val spacing: (Int) -> Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left += spacing(position)
        outRect.right += spacing(position)
    }
}

/** Room above a row, in px, as the provider gives it for the row's position. */
class VerticalSpaceDecoration(private val spacing: (Int) -> Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position > 0) outRect.top += spacing(position)
    }
}
