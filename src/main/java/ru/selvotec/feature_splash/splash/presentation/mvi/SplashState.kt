package ru.selvotec.feature_splash.splash.presentation.mvi

/** The splash shows nothing that changes. */
internal object SplashState
