package menudelegates

import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import ru.zalsavel.feature_orders_impl.orders.presentation.list.main.model.OrdersMenuItem.OrdersMenu

/** A row of the orders screen's menu (the user's orders, their schedule); how many there are when known. */
internal data class OrdersMenuRow(val menu: OrdersMenu, val title: String, val count: Long?)

/** The end of the orders list. */
object OrdersFooter

internal fun ordersMenuAdapterDelegate(onClick: (OrdersMenuRow) -> Unit) = adapterDelegate<OrdersMenuRow, Any>(R.layout.item_more_menu) {
    val title = itemView.findViewById<TextView>(R.id.tvMoreMenuTitle)
    val count = itemView.findViewById<TextView>(R.id.tvMoreMenuSubtitle)
    itemView.setOnClickListener { onClick(item) }
    bind {
        title.text = item.title
        count.text = item.count?.toString()
        count.isVisible = item.count != null
    }
}

fun footerAdapterDelegate() = adapterDelegate<OrdersFooter, Any>(R.layout.item_bottom_placeholder) {}
