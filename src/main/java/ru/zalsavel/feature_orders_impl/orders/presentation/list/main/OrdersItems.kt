package ru.zalsavel.feature_orders_impl.orders.presentation.list.main

/** The day the orders under it start. */
internal data class OrdersHeaderItem(val title: String)

/** An order: what, where, when, for how much, and its status; a tap opens it. */
internal data class OrderItem(
    val id: String,
    val title: String,
    val address: String,
    val time: String,
    val cost: String,
    val status: String,
)

/** A scheduled order (my schedule): a tap opens it with its description. */
internal data class OrderScheduleItem(val id: String, val description: String)

/** No orders. */
internal object EmptyOrdersItem

/** The next page is loading. */
internal object OrdersLoaderItem

internal object OrdersListDiffCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = when {
        oldItem is OrderItem && newItem is OrderItem -> oldItem.id == newItem.id
        oldItem is OrderScheduleItem && newItem is OrderScheduleItem -> oldItem.id == newItem.id
        else -> oldItem == newItem
    }

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}
