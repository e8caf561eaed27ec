package ru.selvotec.feature_app_info.presentation

/** What the app info screen is asked to do: open a document's link. */
sealed class AppInfoEffect {
    data class OpenUrl(val url: String) : AppInfoEffect()
}
