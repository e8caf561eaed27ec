/*
 * Finds the list row under a touch point and returns its selection details, or null when the touch
 * lands between or beyond rows.
 */
package cards.baranka.presentation.screens.turbo

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class WalletItemDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Long>() {
    override fun getItemDetails(event: MotionEvent): ItemDetails<Long>? {
        val view = recyclerView.findChildViewUnder(event.x, event.y)
        if (view != null) {
            // This cast needs the list to be filled with WalletAdapter holders.
            return (recyclerView.getChildViewHolder(view) as WalletAdapter.ViewHolder).getItemDetails()
        }
        return null
    }
}
