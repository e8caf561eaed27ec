package delegates

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import java.time.LocalDate
import ru.zalsavel.feature_orders_impl.orders.presentation.schedule.model.OrdersScheduleTitleItem.OrdersScheduleActionType

/** A row of the user's schedule; rows of one kind and key are the same row. */
sealed class OrdersScheduleRow : DiffItem {
    abstract val key: Any

    override fun areItemsTheSame(other: DiffItem) = other is OrdersScheduleRow && other.javaClass == javaClass && other.key == key
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** What the schedule is for. */
data class OrdersScheduleHintRow(val text: String) : OrdersScheduleRow() {
    override val key get() = "hint"
}

/** The medical book, which some orders ask for: ticked when the user has one. */
data class OrdersScheduleHintActionRow(val text: String, val isChecked: Boolean) : OrdersScheduleRow() {
    override val key get() = "medical_book"
}

/** A choice (professions, days): its title and what is chosen. */
data class OrdersScheduleTitleRow(val type: OrdersScheduleActionType, val title: String, val value: String) : OrdersScheduleRow() {
    override val key get() = type
}

/** A day the user can work on, ticked when chosen. */
data class OrdersScheduleDateRow(val date: LocalDate, val title: String, val isChecked: Boolean) : OrdersScheduleRow() {
    override val key get() = date
}

/** The address the orders are looked for near. */
data class OrdersScheduleTextRow(val title: String, val text: String) : OrdersScheduleRow() {
    override val key get() = "address"
}

/** Saves the schedule. */
object OrdersScheduleApplyRow : OrdersScheduleRow() {
    override val key get() = "apply"
}

/** A row's texts and tick (row layout item_orders_schedule_row). */
internal fun View.bindScheduleRow(title: String, subtitle: String?, isChecked: Boolean?) {
    findViewById<TextView>(R.id.tvOrdersScheduleTitle).text = title
    findViewById<TextView>(R.id.tvOrdersScheduleSubtitle).apply { text = subtitle; isVisible = subtitle != null }
    findViewById<CheckBox>(R.id.cbOrdersSchedule).apply { isVisible = isChecked != null; this.isChecked = isChecked == true }
}

fun ordersScheduleHintDelegate() = adapterDelegate<OrdersScheduleHintRow, DiffItem>(R.layout.item_orders_schedule_row) {
    bind { itemView.bindScheduleRow(item.text, null, null) }
}

fun ordersScheduleHintActionDelegate(onClick: () -> Unit) =
    adapterDelegate<OrdersScheduleHintActionRow, DiffItem>(R.layout.item_orders_schedule_row) {
        itemView.setOnClickListener { onClick() }
        bind { itemView.bindScheduleRow(item.text, null, item.isChecked) }
    }

fun ordersScheduleTitleDelegate(onClick: (OrdersScheduleActionType) -> Unit) =
    adapterDelegate<OrdersScheduleTitleRow, DiffItem>(R.layout.item_orders_schedule_row) {
        itemView.setOnClickListener { onClick(item.type) }
        bind { itemView.bindScheduleRow(item.title, item.value, null) }
    }

fun ordersScheduleApplyDelegate(onClick: () -> Unit) =
    adapterDelegate<OrdersScheduleApplyRow, DiffItem>(R.layout.item_orders_schedule_apply) {
        itemView.findViewById<Button>(R.id.btnOrdersScheduleRowApply).setOnClickListener { onClick() }
    }
