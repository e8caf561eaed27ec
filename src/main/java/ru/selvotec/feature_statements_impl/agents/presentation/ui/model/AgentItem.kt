/*
 * A parcelable list row holding an id and title; diffing treats rows with equal ids as one item
 * and compares all fields for changes.
 */
package ru.selvotec.feature_statements_impl.agents.presentation.ui.model

import android.os.Parcelable
import diff.DiffItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class AgentItem(
    val id: String,
    val title: String,
) : Parcelable, DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is AgentItem && id == other.id

    override fun areContentsTheSame(other: DiffItem) = this == other
}
