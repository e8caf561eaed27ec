package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Room (in multiples of 8 dp) under each item [hasSpace] accepts, asked by the item's position. */
class ModuleSpaceDecoration(private val spaceUnits: Int, private val hasSpace: (Int) -> Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && hasSpace(position)) {
            outRect.bottom = (spaceUnits * 8 * view.resources.displayMetrics.density).toInt()
        }
    }
}
