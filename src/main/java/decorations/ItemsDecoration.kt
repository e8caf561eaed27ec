/*
 * Puts 8 dp below every form row whose adapter position falls inside the current list, leaving
 * rows that are being removed or out of range without added room.
 */
package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import diff.DiffItem

/** A space under each of the form's rows. */
class ItemsDecoration(private val items: () -> List<DiffItem>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The 8 dp scale by density and are truncated, so a density of 2.625 gives 21 px.
        if (position != RecyclerView.NO_POSITION && position < items().size) outRect.bottom = (8 * view.resources.displayMetrics.density).toInt()
    }
}
