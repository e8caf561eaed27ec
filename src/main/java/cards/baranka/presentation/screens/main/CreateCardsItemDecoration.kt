package cards.baranka.presentation.screens.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing of the cards in the carousel: 16 dp on both sides of each card. */
class CreateCardsItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = (16 * view.resources.displayMetrics.density).toInt()
        outRect.set(space, 0, space, 0)
    }
}
