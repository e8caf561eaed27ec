package ru.sollazo.feature_technical_support.tickets.presentation.details.ui

import androidx.annotation.LayoutRes
import ticketsui.SupportFragment

/** The ticket's chat's base: it keeps the bottom bar unless it says otherwise. */
internal abstract class BaseSupportFragment(@LayoutRes layout: Int) : SupportFragment(layout) {
    open val isBottomNavigationVisible: Boolean get() = true

    override val showsBottomNavigation: Boolean get() = isBottomNavigationVisible
}
