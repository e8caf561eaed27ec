/*
 * Adapter delegates that draw ticket rows and the creation limit notice in a list of DiffItems,
 * turning each item's string resources into text with the row's context.
 */
package ticketsdelegates

import android.widget.TextView
import androidx.core.content.ContextCompat
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import ru.selvotec.core_utils.resolveString
import ticketsitems.TicketItem
import ticketsitems.TicketsCreationLimitItem

/** A ticket's row; a tap hands it to [onClick]. */
fun ticketAdapterDelegate(onClick: (TicketItem) -> Unit) = adapterDelegate<TicketItem, DiffItem>(R.layout.item_ticket) {
    // Views are looked up once per holder and reused by every bind.
    val subject = itemView.findViewById<TextView>(R.id.tvTicketSubject)
    val subtitle = itemView.findViewById<TextView>(R.id.tvTicketSubtitle)
    val status = itemView.findViewById<TextView>(R.id.tvTicketStatus)
    // Set once per holder; it passes the item bound at tap time.
    itemView.setOnClickListener { onClick(item) }
    bind {
        subject.text = item.subject
        subtitle.text = context.resolveString(item.subtitle)
        status.text = context.resolveString(item.statusText)
        status.setTextColor(ContextCompat.getColor(context, item.statusColor))
    }
}

fun ticketsCreationLimitAdapterDelegate() = adapterDelegate<TicketsCreationLimitItem, DiffItem>(R.layout.item_tickets_creation_limit) {
    // The layout's root is itself the TextView.
    bind { (itemView as TextView).text = context.resolveString(item.message) }
}
