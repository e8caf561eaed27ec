package ru.zalsavel.feature_splash.splash.presentation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import cards.baranka.R

/** The splash's navigation actions (as Safe Args generates them from wallet2's root graph). */
class SplashFragmentDirections private constructor() {
    companion object {
        fun actionSplashFragmentToNavDestination(): NavDirections =
            ActionOnlyNavDirections(R.id.action_splashFragment_to_navDestination)
    }
}
