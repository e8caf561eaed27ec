package ru.zalsavel

import android.app.NotificationManager
import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import application.AppComponentImpl
import cards.baranka.R
import events.DeepLinkEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.zalsavel.app.WalletApp
import ru.zalsavel.feature_splash.splash.presentation.SplashFragment

/** wallet2 from its own start: WalletApp, then MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class Wallet2StartTest {
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    @Test fun startCreatesChannelsAndSendsTheLaunchEvents() {
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
        assertTrue(channels.toString(), channels.containsAll(listOf("identification_channel", "suspicious_device_channel", "news_channel", "default_channel")))
        val statist = (app.component() as AppComponentImpl).performanceAnalyticsProvider.get().statist
        val events = statist.eventSender.sentEvents.map { it.name }
        assertEquals(listOf("launch.firstStart", "launch.sessionStart"), events)
        assertEquals("stock", statist.userProperties.properties["appType"]!!["__alias_statist_value"].toString())
    }

    @Test fun mainActivityShowsTheSplashAndKeepsTheLink() {
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("link", "wallet2://home")).use { scenario ->
            scenario.onActivity { activity ->
                val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                assertEquals(R.id.splashFragment, host.navController.graph.startDestinationId)
                assertTrue(host.childFragmentManager.fragments.any { it is SplashFragment })
                assertEquals("wallet2://home", DeepLinkEvents.link.value)
            }
        }
    }
}
