/*
 * Groupie item that binds one check to the item_cash_check layout. The listener receives the same
 * check object the row displays, so the caller decides what opening it means.
 */
package cards.baranka.presentation.screens.cash

import android.widget.TextView
import cards.baranka.R
import cards.baranka.data.dataModels.ClientChecks
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A row of the check list: the check's date and number; a tap opens the check. */
class CashCheckListRecyclerView(
    private val check: ClientChecks.Response.Item,
    private val listener: CheckListItemClickListener
) : Item<GroupieViewHolder>() {

    interface CheckListItemClickListener {
        fun onCheckListItemClick(clientCheck: ClientChecks.Response.Item)
    }

    override fun getLayout() = R.layout.item_cash_check

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.root.findViewById<TextView>(R.id.cash_check_date).text = check.date
        viewHolder.root.findViewById<TextView>(R.id.cash_check_id).text = check.id
        // Set again on every bind, so a recycled view holder always points at this row's check,
        // not the one it showed before.
        viewHolder.root.setOnClickListener { listener.onCheckListItemClick(check) }
    }
}
