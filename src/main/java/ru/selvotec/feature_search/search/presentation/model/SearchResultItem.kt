/*
 * A parcelable search result row for list diffing. Rows count as the same item by id alone, and as
 * unchanged only when id, title and subtitle are all equal.
 */
package ru.selvotec.feature_search.search.presentation.model

import android.os.Parcelable
import diff.DiffItem
import kotlinx.parcelize.Parcelize
import ru.selvotec.core_utils.StringResource

@Parcelize
data class SearchResultItem(
    val id: String,
    val title: String,
    val subtitle: StringResource
) : DiffItem, Parcelable {
    override fun areItemsTheSame(other: DiffItem): Boolean {
        return other is SearchResultItem && other.id == id
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return this == other
    }
}
