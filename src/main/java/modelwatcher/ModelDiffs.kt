package modelwatcher

import com.badoo.mvicore.DiffStrategy
import ordersmap.OrdersMapItem
import ru.zalsavel.feature_orders_api.domain.model.OrderModel

/** A list changed unless it holds the same items ([sameItem]) with the same content ([sameContent]), in order. */
class ModelDiff<T>(private val sameItem: (T, T) -> Boolean, private val sameContent: (T, T) -> Boolean) : DiffStrategy<List<T>> {
    override fun isChanged(old: List<T>, new: List<T>) =
        old.size != new.size || old.zip(new).any { (a, b) -> !sameItem(a, b) || !sameContent(a, b) }
}

/** The orders the map shows. */
object DefaultModelAccessor : (OrdersMapItem) -> List<OrderModel> {
    override fun invoke(item: OrdersMapItem) = item.orders
}
