package groupitems

import diff.DiffItem
import ru.selvotec.feature_documents_impl.acts.presentation.groups.model.ActGroupsType

/** A group's row: its title and count; [isHighlighted] for the acts awaiting the user. */
data class ActGroupItem(val type: ActGroupsType, val count: Int?, val isHighlighted: Boolean) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is ActGroupItem && other.type == type
    override fun areContentsTheSame(other: DiffItem) = other == this
}
