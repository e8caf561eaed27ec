package ru.selvotec.feature_orders_impl.orders.presentation.map

import androidx.core.view.isVisible
import cards.baranka.R
import ru.zalsavel.feature_orders_api.domain.model.OrderModel

/** What the map's view model asks the screen to do. */
interface OrdersMapAction {
    /** The camera goes to the place (zoomed in unless [centerOnly]). */
    data class MoveCamera(val lat: Double, val lon: Double, val centerOnly: Boolean) : OrdersMapAction

    /** The device has no location service, or the user's permission is wanted. */
    object RequestLocationAccess : OrdersMapAction
    object RequestLocationPermission : OrdersMapAction

    /** A marker's order opens its details. */
    data class OpenOrder(val order: OrderModel) : OrdersMapAction
}

/** The progress shows while the orders load. */
internal class ProgressItemBinder(private val fragment: OrdersMapFragment) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        fragment.view?.findViewById<android.view.View>(R.id.layoutOrdersMapProgress)?.isVisible = isLoading
    }
}
