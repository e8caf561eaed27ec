package ru.selvotec.feature_more_impl.presentation

import moremenu.MenuItem

/** What the More tab asks its screen to do. */
sealed class MoreEffect {
    object GoToCompanyChooser : MoreEffect()

    data class MenuItemClicked(val item: MenuItem) : MoreEffect()

    /** Moves every screen knows. */
    sealed class DefaultEffect : MoreEffect() {
        sealed class GoToScreen : DefaultEffect() {
            object Back : GoToScreen()
            object GoToInstruments : GoToScreen()
            object GoToHelp : GoToScreen()
        }
    }
}
