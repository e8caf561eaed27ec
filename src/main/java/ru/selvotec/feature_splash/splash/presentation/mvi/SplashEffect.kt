package ru.selvotec.feature_splash.splash.presentation.mvi

internal sealed interface SplashEffect {
    /** The session is checked: the splash can go. */
    object Loaded : SplashEffect
}
