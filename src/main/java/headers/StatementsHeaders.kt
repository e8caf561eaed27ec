package headers

import diff.DiffItem

/** The heading of the statements awaiting the user's approval, with how many there are. */
data class TopStatementsHeader(val count: Int) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is TopStatementsHeader
    override fun areContentsTheSame(other: DiffItem) = this == other
}

/** The heading of the other statements (those the user approved before). */
object OtherStatementsHeader : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other === this
    override fun areContentsTheSame(other: DiffItem) = other === this
}
