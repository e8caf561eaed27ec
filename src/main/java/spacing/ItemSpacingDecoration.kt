package spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import balance.BalanceDetailsItem
import dates.ApplicationDateItem
import units.dp

/** Room above a day's heading and below the balance. */
class ItemSpacingDecoration(private val items: () -> List<Any>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (items().getOrNull(parent.getChildAdapterPosition(view))) {
            is ApplicationDateItem -> outRect.top = dp(16)
            is BalanceDetailsItem -> outRect.bottom = dp(8)
        }
    }
}
