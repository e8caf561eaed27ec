/*
 * Parcelable bottom menu entry with an id, title and icon resource.
 */
package ru.selvotec.core.presentation.dialog.menu.model

import diff.DiffItem

import kotlinx.parcelize.Parcelize

import ru.selvotec.core_utils.StringResource

@Parcelize
data class BottomMenuSelectableItem(
    val id: String,
    val title: StringResource,
    val icon: Int
) : BottomMenuItem {

    /**
     * Identity rests on id alone, so a changed title or icon still matches here.
     */
    override fun areItemsTheSame(other: DiffItem): Boolean {
        return other is BottomMenuSelectableItem && other.id == id
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return this == other
    }
}
