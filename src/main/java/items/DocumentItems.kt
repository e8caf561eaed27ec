package items

import diff.DiffItem
import ru.selvotec.core_utils.StringResource

/** A document's title row. */
data class TitleItem(val title: StringResource) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is TitleItem
    override fun areContentsTheSame(other: DiffItem) = this == other
}

/** A download of a document's file: its name and how far it came (percent). */
data class DownloadProgressItem(val name: String, val progress: Int) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is DownloadProgressItem && other.name == name
    override fun areContentsTheSame(other: DiffItem) = this == other
}
