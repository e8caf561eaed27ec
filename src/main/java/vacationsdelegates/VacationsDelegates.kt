/*
 * Builds the two row types of the vacations list, both on the same two-text row layout. A vacation
 * row shows its name, then its dates and status. A row waiting for confirmation has a notice
 * background, a fixed title and only its dates. Both rows write dates with the dd.MM.yyyy pattern
 * and join start and end with a dash.
 */
package vacationsdelegates

import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import java.time.format.DateTimeFormatter
import recycler.ListItem
import vacationitems.VacationItem
import vacationitems.VacationNotificationItem

/**
 * DateTimeFormatter is immutable, so this one instance serves both delegates.
 */
private val DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy")

/** A vacation: a tap shows its details, a long tap offers to change it. */
fun vacationAdapterDelegate(onClick: (VacationItem) -> Unit, onEdit: (VacationItem) -> Unit) =
    adapterDelegate<VacationItem, ListItem>(R.layout.item_home_text) {
        val title = itemView.findViewById<TextView>(R.id.homeItemTitle)
        val text = itemView.findViewById<TextView>(R.id.homeItemText)
        // The listeners are set once for each view holder. They read item at tap time, so after
        // rebinding they act on the row's current item.
        itemView.setOnClickListener { onClick(item) }
        // Returning true consumes the long tap, so no ordinary click follows it.
        itemView.setOnLongClickListener { onEdit(item); true }
        bind {
            title.text = item.name
            text.text = "${DATE.format(item.startDate)} – ${DATE.format(item.endDate)} · ${item.status}"
        }
    }

/** A vacation waiting for confirmation; a tap opens it. */
fun vacationNotificationAdapterDelegate(onClick: (VacationNotificationItem) -> Unit) =
    adapterDelegate<VacationNotificationItem, ListItem>(R.layout.item_home_text) {
        val title = itemView.findViewById<TextView>(R.id.homeItemTitle)
        val text = itemView.findViewById<TextView>(R.id.homeItemText)
        // The background is set once, when the holder is created. Each delegate has its own view
        // type, so these holders are not reused for plain vacation rows.
        itemView.setBackgroundResource(R.color.home_notice_background)
        itemView.setOnClickListener { onClick(item) }
        bind {
            title.setText(R.string.vacations_confirm)
            text.text = "${DATE.format(item.startDate)} – ${DATE.format(item.endDate)}"
        }
    }
