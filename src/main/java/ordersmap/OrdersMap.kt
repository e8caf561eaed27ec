package ordersmap

import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import base.BaseOrbitFragment
import cards.baranka.R
import mapcore.MapMarker
import ru.selvotec.feature_orders_impl.orders.presentation.map.OrdersMapFragment
import ru.zalsavel.feature_orders_api.domain.model.OrderModel
import java.time.format.DateTimeFormatter

/** A map screen over the tabs, kept ([isPersistent]) when another screen opens over it. */
abstract class BaseMapFragment(@LayoutRes layoutId: Int) : BaseOrbitFragment(layoutId) {
    open val isPersistent: Boolean = false
}

/** What the map shows: the orders, whether there are none, whether they are still loading. */
data class OrdersMapItem(val orders: List<OrderModel>, val isEmpty: Boolean, val isLoading: Boolean)

object EmptyItemAccessor : (OrdersMapItem) -> Boolean {
    override fun invoke(item: OrdersMapItem) = item.isEmpty
}

object ProgressItemAccessor : (OrdersMapItem) -> Boolean {
    override fun invoke(item: OrdersMapItem) = item.isLoading
}

/** The same order. */
object SameOrderItem : (OrderModel, OrderModel) -> Boolean {
    override fun invoke(a: OrderModel, b: OrderModel) = a.id == b.id
}

/** An order as it was. */
object SameOrderContent : (OrderModel, OrderModel) -> Boolean {
    override fun invoke(a: OrderModel, b: OrderModel) = a == b
}

private val time = DateTimeFormatter.ofPattern("dd.MM HH:mm")

/** The orders with a place become the map's markers (profession and start); a tapped one opens. */
internal class OrderItemBinder(private val fragment: OrdersMapFragment) : (List<OrderModel>) -> Unit {
    override fun invoke(orders: List<OrderModel>) {
        val markers = orders.mapNotNull { order ->
            order.address.coordinates?.let { MapMarker(order.id, "${order.profession} · ${time.format(order.startDateTime)}", it.lat, it.lon) }
        }
        fragment.getMap().showMarkers(markers) { fragment.viewModel.onOrderClicked(it) }
    }
}

/** "No orders here" while the category has none. */
internal class EmptyItemBinder(private val fragment: OrdersMapFragment) : (Boolean) -> Unit {
    override fun invoke(isEmpty: Boolean) {
        fragment.view?.findViewById<View>(R.id.tvOrdersMapEmpty)?.isVisible = isEmpty
    }
}
