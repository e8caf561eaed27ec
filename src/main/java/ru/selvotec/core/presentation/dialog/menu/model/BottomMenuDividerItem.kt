package ru.selvotec.core.presentation.dialog.menu.model

import diff.DiffItem

import kotlinx.parcelize.Parcelize

@Parcelize
object BottomMenuDividerItem : BottomMenuItem {

    /**
     * Any two dividers match, since the object has a single instance.
     */
    override fun isSameItem(other: DiffItem): Boolean {
        return other is BottomMenuDividerItem
    }

    override fun isContentTheSame(other: DiffItem): Boolean {
        return this == other
    }
}
