package mm

import ru.zalsavel.feature_orders_api.domain.model.OrderModel

/** Where the orders of a category stand: not asked for, loading, loaded, failed. */
sealed class OrdersLoadState {
    object Initial : OrdersLoadState()
    object Loading : OrdersLoadState()
    data class Loaded(val items: List<OrderModel>) : OrdersLoadState()
    class Error : OrdersLoadState()
}
