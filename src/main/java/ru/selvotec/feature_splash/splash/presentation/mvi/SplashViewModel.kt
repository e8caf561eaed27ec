/*
 * Runs launch work when the container is created. It logs a session-start analytics event, then
 * checks the session and posts Loaded, which the splash screen turns into navigation.
 */
package ru.selvotec.feature_splash.splash.presentation.mvi

import analytics.Analytics
import auth.AuthInteractor
import base.BaseOrbitViewModel
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import ru.selvotec.feature_analytics.events.LaunchAnalyticsEvent
import org.orbitmvi.orbit.Container as ViewModelContainer
import org.orbitmvi.orbit.viewmodel.container

internal class SplashViewModel(
    private val analyticsManager: Analytics,
    private val authInteractor: AuthInteractor,
) : BaseOrbitViewModel(), ContainerHost<SplashState, SplashEffect> {

    /**
     * The container's creation lambda runs once per view model instance, so the event is not
     * logged again when the fragment is recreated.
     */
    override val container: ViewModelContainer<SplashState, SplashEffect> =
        container(SplashState) {
            analyticsManager.log(LaunchAnalyticsEvent.SESSION_START, destinations = listOf("FIREBASE"))
            intent(true) {
                authInteractor.checkSession()
                // Loaded is posted only after checkSession returns, so if checkSession throws,
                // nothing is posted and the splash stays put.
                postSideEffect(SplashEffect.Loaded)
            }
        }
}
