package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A gap of [step] × 4 dp under each row whose position [hasOffset] accepts (read at each layout). */
class OffsetItemDecoration(private val step: Int, private val hasOffset: (Int) -> Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && hasOffset(position)) outRect.bottom = (step * 4 * view.resources.displayMetrics.density).toInt()
    }
}
