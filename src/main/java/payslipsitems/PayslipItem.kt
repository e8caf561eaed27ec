package payslipsitems

import diff.DiffItem

/** A payslip's row: its title (period and employer); a tap downloads it. */
data class PayslipItem(val id: String, val title: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is PayslipItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this
}
