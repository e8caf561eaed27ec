/*
 * Defines a heading row used when diffing lists.
 */
package listitems

import diff.DiffItem
import ru.selvotec.core_utils.StringResource

/** A list's heading. */
data class HeaderItem(val text: StringResource) : DiffItem {
    /**
     * Any two headers count as one row, so only a text change shows as an update.
     */
    override fun areItemsTheSame(other: DiffItem) = other is HeaderItem

    override fun areContentsTheSame(other: DiffItem) = other == this
}
