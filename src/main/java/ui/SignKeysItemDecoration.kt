/*
 * Adds space around each RecyclerView row: 8 dp above, 16 dp on each side and none below, with dp
 * turned into pixels once from the context's density.
 */
package ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Room between the keys' rows of the copy dialog. */
class SignKeysItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val space = (8 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space * 2, space, space * 2, 0)
    }
}
