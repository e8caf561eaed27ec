package xw

import lj.EffectScope
import ru.selvotec.core.domain.entity.CoordinatesModel
import ru.selvotec.feature_orders_impl.orders.presentation.map.OrdersMapAction
import ru.selvotec.feature_orders_impl.orders.presentation.map.OrdersMapViewModel
import ru.zalsavel.feature_orders_api.domain.model.OrderModel
import viewevent.ViewEvent

/** Where the map's camera was last put by the screen (latitude, longitude); null until it is. */
data class OrdersMapState(val cameraCenter: Pair<Double, Double>? = null)

/** The orders of the chosen category, to show as markers. */
data class PublishOrdersEffect(val orders: List<OrderModel>) : OrdersMapAction

/** The camera goes to the user's address. */
data class MoveToCoordinates(val coordinates: CoordinatesModel) : OrdersMapAction

/** The map's start: its orders are loaded. */
internal class OnCreateEffect(private val viewModel: OrdersMapViewModel) : suspend (EffectScope<OrdersMapState, OrdersMapAction>) -> Unit {
    override suspend fun invoke(scope: EffectScope<OrdersMapState, OrdersMapAction>) = viewModel.onCreate(scope)
}

/** No connection: the screen says so. */
internal class RetryCallback(private val viewModel: OrdersMapViewModel) : () -> Unit {
    override fun invoke() = viewModel.onRequestFailed(ViewEvent.ShowError)
}

/** The request was refused: nothing more is shown. */
internal class DismissCallback(private val viewModel: OrdersMapViewModel) : () -> Unit {
    override fun invoke() = viewModel.onRequestFailed(ViewEvent.HideLoading)
}

/** The server failed: nothing more is shown. */
internal class LoginCallback(private val viewModel: OrdersMapViewModel) : () -> Unit {
    override fun invoke() = viewModel.onRequestFailed(ViewEvent.HideLoading)
}

/** Anything else: nothing more is shown. */
internal class ExitCallback(private val viewModel: OrdersMapViewModel) : () -> Unit {
    override fun invoke() = viewModel.onRequestFailed(ViewEvent.HideLoading)
}
