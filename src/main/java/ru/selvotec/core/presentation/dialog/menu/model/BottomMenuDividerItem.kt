/*
 * Parcelable singleton divider entry for the bottom menu, carrying no data.
 */
package ru.selvotec.core.presentation.dialog.menu.model

import diff.DiffItem

import kotlinx.parcelize.Parcelize

@Parcelize
object BottomMenuDividerItem : BottomMenuItem {

    /**
     * Any divider matches any other, since only one instance exists.
     */
    override fun areItemsTheSame(other: DiffItem): Boolean {
        return other is BottomMenuDividerItem
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return this == other
    }
}
