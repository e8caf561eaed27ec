package ru.selvotec.app

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import analytics.Analytics
import application.BaseApplication
import auth.AuthInteractor
import deeplink.DeepLinkNavigation
import pinkman.Pinkman
import ru.selvotec.MainActivity
import ru.selvotec.feature_splash.splash.presentation.mvi.SplashViewModel
import ru.selvotec.features.inactivitytimeout.InactivityTimeoutViewModel
import ru.selvotec.features.push.NotificationChannels
import startdestination.StartDestinationProvider

/**
 * The wallet's start: creates the notification channels and holds the program's dependencies, wired by hand:
 * the activity's fields (inject) and the screens' ViewModels (viewModelFactory).
 */
class WalletApp : BaseApplication() {

    val pinkman by lazy { Pinkman(this) }
    val analytics by lazy { Analytics(this) }
    val authInteractor by lazy { AuthInteractor(this, pinkman) }
    private val deepLinkNavigation by lazy { DeepLinkNavigation() }

    val viewModelFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            InactivityTimeoutViewModel::class.java -> InactivityTimeoutViewModel(pinkman)
            SplashViewModel::class.java -> SplashViewModel(analytics, authInteractor)
            else -> throw IllegalArgumentException("no ViewModel ${modelClass.name} in the wallet")
        } as T
    }

    fun inject(activity: MainActivity) {
        activity.deepLinkNavigation = deepLinkNavigation
        activity.startDestinationProvider = StartDestinationProvider(pinkman)
    }

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(NotificationManager::class.java)
        NotificationChannels.entries.forEach {
            manager.createNotificationChannel(NotificationChannel(it.getKey(), getString(it.getTitle()), it.importance))
        }
    }
}
