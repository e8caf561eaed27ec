package diff

/** A list row that a DiffUtil callback can compare: same item (identity), then same content. */
interface DiffItem {

    fun areItemsTheSame(other: DiffItem): Boolean

    fun areContentsTheSame(other: DiffItem): Boolean
}
