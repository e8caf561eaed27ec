/*
 * Turns a list of refuel orders into history rows, each showing station details, creation date and
 * time, cost, and a cancelled mark. A ViewHolder is filled in bind from one RefuelOrderDto.
 * Tapping a row opens that order's details fragment on top of the gas station screen. The Context
 * passed in serves three roles: it supplies the layout inflater, it resolves the row's format
 * string, and it is cast to AppCompatActivity to reach the fragment manager.
 */
package cards.baranka.presentation.screens.turbo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import cards.baranka.R
import cards.baranka.data.dataModels.refuel.RefuelOrderDto
import cards.baranka.presentation.screens.turbo.enums.RefuelOrderStatus
import cards.baranka.presentation.utils.formatAmount
import cards.baranka.utility.getFormattedDate
import cards.baranka.utility.getFormattedTime

/**
 * A null orders list is allowed and shows as an empty list.
 */
class OrderHistoryItemsAdapter(
        val context: Context?,
        private var orders: ArrayList<RefuelOrderDto>?
):
    RecyclerView.Adapter<OrderHistoryItemsAdapter.ViewHolder>() {

    /**
     * Built once from the given context and reused for every row.
     */
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.refuel_history_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return orders?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position is always below getItemCount, so order is non-null whenever orders is non-null.
        val order = orders?.get(position)
        holder.bind(order!!)
    }

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {

        private val orderDetails: TextView = view.findViewById(R.id.order_details)
        private val orderDate: TextView = view.findViewById(R.id.order_date_formatted)
        private val orderAmount: TextView = view.findViewById(R.id.order_amount)
        private val orderCancelled: TextView = view.findViewById(R.id.order_cancelled)

        fun bind(order: RefuelOrderDto) {
            // If gasStation is null, brand.toString() yields the text "null" and the name argument
            // is null.
            orderDetails.text = String.format(context?.getString(R.string.order_history_order_details_text)!!,
                    order.gasStation?.brand.toString(), order.gasStation?.name)
            // createdAt must be non-null or binding throws; the date and the time are joined with
            // a single space.
            orderDate.text = "${getFormattedDate(order.createdAt!!)} ${getFormattedTime(order.createdAt!!)}"
            orderAmount.text = formatAmount(order.cost)
            // Status is matched by comparing its raw string with the enum's description, not with
            // the enum itself.
            if (order.status == RefuelOrderStatus.CANCELLED.description) {
                orderCancelled.visibility = View.VISIBLE
            } else {
                // Recycled holders may still show the mark of a previous cancelled order
                orderCancelled.visibility = View.GONE
            }
            // The listener is replaced on every bind, so a recycled row always opens the order it
            // currently shows; add plus addToBackStack lets Back close the details.
            itemView.setOnClickListener {
                (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                    .add(R.id.gas_station_screen, OrderDetailsFragment.instance(order.id))
                    .addToBackStack(null)
                    .commit()
            }
        }
    }
}
