package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 8dp under each row, except the rows [disableOffsetWhile] names (read at each layout). */
class ItemDecoration(private val disableOffsetWhile: (Int) -> Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && !disableOffsetWhile(position)) {
            outRect.bottom = (8 * view.resources.displayMetrics.density).toInt()
        }
    }
}
