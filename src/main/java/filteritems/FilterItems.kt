package filteritems

import diff.DiffItem
import ru.selvotec.core_utils.StringResource

/** The tickets' period (none: any). */
data class DateRangeItem(val dateRange: StringResource?) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is DateRangeItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** Whether the closed tickets are shown. */
data class ClosedTicketsItem(val isChecked: Boolean) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is ClosedTicketsItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}
