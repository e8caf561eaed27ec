package documentitems

import diff.DiffItem
import ru.selvotec.core_utils.StringResource

/** An act's title row. */
data class DocumentTitleItem(val title: StringResource) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is DocumentTitleItem
    override fun areContentsTheSame(other: DiffItem) = this == other
}

/** A signature of the act: who and whether signed ([progress] 1: signed, 0: not yet). */
data class SignatureItem(val title: String?, val progress: Float) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is SignatureItem && other.title == title
    override fun areContentsTheSame(other: DiffItem) = this == other
}
