package signed

import diff.DiffItem

/** A signed document's row that offers its file ([isEnabled]: no download is running). */
data class SignedDocumentItem(val isEnabled: Boolean) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is SignedDocumentItem
    override fun areContentsTheSame(other: DiffItem) = this == other
}
