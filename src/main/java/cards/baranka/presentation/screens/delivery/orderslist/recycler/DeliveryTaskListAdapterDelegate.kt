/*
 * Binds delivery orders to list rows in an adapter and compares a marketplace offer with a
 * delivery order by id; each bind rebuilds a row from the bound item's addresses.
 */
package cards.baranka.presentation.screens.delivery.orderslist.recycler

import android.widget.LinearLayout
import android.widget.TextView
import cards.baranka.R
import cards.baranka.data.dataModels.DeliveryOrders
import cards.baranka.extensions.toDeliveryDate
import cards.baranka.presentation.screens.delivery.orderdetails.supportive.AddressRow
import cards.baranka.presentation.screens.delivery.orderdetails.supportive.AddresseReader
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import cards.baranka.data.dataModels.MarkerplaceOffers

/**
 * True when both carry the same id, whatever else differs.
 */
fun MarkerplaceOffers.Item.isSame(other: DeliveryOrders.DeliveryOrderItem): Boolean {
    return this.id == other.id
}

/** A row of the delivery orders: pickup time, the addresses in order and the pay; a tap opens the order. */
fun DeliveryOrdersListAdapterDelegate(onClick: (DeliveryOrders.DeliveryOrderItem) -> Unit) =
    adapterDelegate<DeliveryOrders.DeliveryOrderItem, Any>(R.layout.item_delivery_order) {
        val time = findViewById<TextView>(R.id.deliveryOrderTimeTv)
        val addresses = findViewById<LinearLayout>(R.id.deliveryOrderAddressesCont)
        val cost = findViewById<TextView>(R.id.deliveryOrderCostTv)
        val reader = object : AddresseReader {}
        // Set once per view holder; item is read at tap time, so it is whichever order is bound
        // then.
        itemView.setOnClickListener { onClick(item) }
        bind {
            // With no pickup date the text becomes null, which clears the old value.
            time.text = item.pickupDate?.let { context.toDeliveryDate(it) }
            // Recycled rows still hold the previous order's address views, so they are cleared
            // before this order's are added.
            addresses.removeAllViews()
            item.addresses.forEach { addresses.addView(AddressRow(context, it.type, reader.getStartAddress(it, context))) }
            cost.text = context.getString(R.string.delivery_order_cost, item.cost.value, item.cost.currency.symbol)
        }
    }
