package item

import diff.DiffItem

/** A statement's attached file in the attachments' list ([allowRemove]: the statement may still change). */
data class AttachmentItem(val id: String, val name: String, val allowRemove: Boolean) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is AttachmentItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = this == other
}
