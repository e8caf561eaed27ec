package ru.zalsavel.feature_home.presentation

sealed class HomeEffect {
    /** A module's link (a menu item, a competition's button, a banner) is opened by the deep-link navigator. */
    data class OpenDeepLink(val link: String) : HomeEffect()
}
