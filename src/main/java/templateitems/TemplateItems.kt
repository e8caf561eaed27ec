package templateitems

import diff.DiffItem

/** The chosen employer's row: a tap chooses another. */
data class AgentItem(val name: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is AgentItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A group's header. */
data class GroupHeaderItem(val id: String, val name: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is GroupHeaderItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A template's row: a tap opens its form. */
data class TemplateItem(val id: String, val name: String, val description: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is TemplateItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this
}
