/*
 * One row of the workplaces list with its display texts and a picked flag. Diffing matches rows by
 * id and treats a row as unchanged only when all four fields are equal.
 */
package ru.selvotec.feature_statements_impl.workplaces.presentation.model

import android.os.Parcelable
import diff.DiffItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class WorkplaceItem(
    val id: String,
    val title: String,
    val value: String,
    val isPicked: Boolean
) : DiffItem, Parcelable {

    override fun areItemsTheSame(other: DiffItem) = (other is WorkplaceItem) && other.id == id

    override fun areContentsTheSame(other: DiffItem) = this == other
}
