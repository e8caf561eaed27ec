/*
 * Parcelable search result row: two rows count as the same item when their ids are equal, and as
 * unchanged only when id, title and subtitle all match.
 */
package ru.zalsavel.feature_search.search.presentation.model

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
    override fun areContentsTheSame(some: DiffItem): Boolean = this == some

    override fun areItemsTheSame(some: DiffItem): Boolean = some is SearchResultItem && some.id == this.id
}
