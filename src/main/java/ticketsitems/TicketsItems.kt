package ticketsitems

import androidx.annotation.ColorRes
import diff.DiffItem
import ru.selvotec.core_utils.StringResource

/** A ticket's row: its subject, number and date, its status in its colour. */
data class TicketItem(
    val id: String,
    val subject: String,
    val subtitle: StringResource,
    val statusText: StringResource,
    @ColorRes val statusColor: Int,
) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is TicketItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** Why no new ticket can be sent now (one is still open). */
data class TicketsCreationLimitItem(val message: StringResource) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is TicketsCreationLimitItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}
