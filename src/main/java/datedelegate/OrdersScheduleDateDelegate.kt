package datedelegate

import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import delegates.OrdersScheduleDateRow
import delegates.bindScheduleRow
import diff.DiffItem
import java.time.LocalDate

/** A day of the schedule: a tap chooses it or drops it. */
fun ordersScheduleDateDelegate(onClick: (LocalDate) -> Unit) =
    adapterDelegate<OrdersScheduleDateRow, DiffItem>(R.layout.item_orders_schedule_row) {
        itemView.setOnClickListener { onClick(item.date) }
        bind { itemView.bindScheduleRow(item.title, null, item.isChecked) }
    }
