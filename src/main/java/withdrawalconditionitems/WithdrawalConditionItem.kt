/*
 * A condition line whose identity is its text, so a changed text counts as a new row.
 */
package withdrawalconditionitems

import diff.DiffItem

/** A line of the withdrawal's conditions. */
data class WithdrawalConditionItem(val text: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is WithdrawalConditionItem && other.text == text
    override fun areContentsTheSame(other: DiffItem) = other == this
}
