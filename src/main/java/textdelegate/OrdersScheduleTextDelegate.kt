package textdelegate

import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import delegates.OrdersScheduleTextRow
import delegates.bindScheduleRow
import diff.DiffItem

/** The schedule's address: a tap (with the address shown) asks for another one. */
fun ordersScheduleTextDelegate(onClick: (String) -> Unit) =
    adapterDelegate<OrdersScheduleTextRow, DiffItem>(R.layout.item_orders_schedule_row) {
        itemView.setOnClickListener { onClick(item.text) }
        bind { itemView.bindScheduleRow(item.title, item.text, null) }
    }
