package vacation

import diff.DiffItem

/** The line under the vacation group: how many vacation days remain. */
data class VacationInfoItem(val text: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is VacationInfoItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}
