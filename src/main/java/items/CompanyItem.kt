package items

import diff.DiffItem

/** A company row: its name and its status (the company's type). */
data class CompanyItem(val id: Long, val name: String, val status: String?) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is CompanyItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this
}
