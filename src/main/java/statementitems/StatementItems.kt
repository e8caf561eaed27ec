package statementitems

import diff.DiffItem

/** The form's title: the template's name and description. */
data class TemplateTitleItem(val title: String, val description: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is TemplateTitleItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** The workplace row: its title and the workplace (position, employer); a tap chooses another. */
data class WorkplaceItem(val title: String, val text: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is WorkplaceItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A multi-line text field. */
data class TextItem(val code: String, val title: String, val hint: String, val text: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is TextItem && other.code == code
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A range of dates' row: a tap chooses the range. */
data class DateRangeItem(val code: String, val title: String, val hint: String, val text: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is DateRangeItem && other.code == code
    override fun areContentsTheSame(other: DiffItem) = other == this
}
