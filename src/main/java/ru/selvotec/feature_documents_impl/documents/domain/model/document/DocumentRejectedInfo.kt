/*
 * Parcelable list entry describing a document rejection, identified in diffs by its title and
 * compared by full data-class equality.
 */
package ru.selvotec.feature_documents_impl.documents.domain.model.document

import android.os.Parcelable

import diff.DiffItem

import kotlinx.parcelize.Parcelize

import ru.selvotec.core_utils.StringResource

@Parcelize
internal data class DocumentRejectedInfo(
    val title: StringResource,
    val subtitle: String
) : Parcelable, DiffItem {
    override fun areItemsTheSame(other: DiffItem): Boolean {
        // Only the title sets identity, so a new subtitle under the same title is treated as one
        // item changed in place.
        return other is DocumentRejectedInfo && other.title == this.title
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return this == other
    }
}
