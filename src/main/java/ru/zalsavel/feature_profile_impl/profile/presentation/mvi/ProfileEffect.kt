package ru.zalsavel.feature_profile_impl.profile.presentation.mvi

sealed class ProfileEffect {
    /** Opens a destination of the tab's graph (an editing screen). */
    data class Navigate(val destinationId: Int) : ProfileEffect()

    /** The session has ended (its tokens and PIN are dropped): the next start signs in again. */
    object LoggedOut : ProfileEffect()
}
