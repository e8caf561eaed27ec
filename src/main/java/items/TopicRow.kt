package items

import diff.DiffItem

/** A support topic in the new ticket's topic picker. */
data class TopicRow(val id: String, val name: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is TopicRow && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this

    /** The picker's last row: it closes the picker. */
    object Footer : DiffItem {
        override fun areItemsTheSame(other: DiffItem) = other === this
        override fun areContentsTheSame(other: DiffItem) = true
    }
}
