package ru.selvotec

import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cards.baranka.R
import com.google.firebase.analytics.FirebaseAnalytics
import events.DeepLinkEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.selvotec.app.WalletApp

/** The wallet program from its own start: WalletApp, then MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class WalletStartTest {
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)) = ActivityScenario.launch<MainActivity>(intent)

    @Test fun startCreatesChannelsLogsTheSessionAndShowsTheSplash() {
        launch().use { scenario ->
            val channels = app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
            assertTrue(channels.toString(), channels.containsAll(listOf("documents_channel", "identification_channel", "suspicious_device_channel")))
            assertTrue(FirebaseAnalytics.getInstance(app).loggedEvents.any { it.first == "session_start" })
            scenario.onActivity { assertEquals(R.id.splashFragment, it.getNavController()!!.graph.startDestinationId) }
        }
    }

    @Test fun pushTapLinkReachesTheDeepLinkHandler() {
        launch(Intent(app, MainActivity::class.java).putExtra("click_action", "wallet://nowhere").putExtra("link", "wallet://other")).use {
            // The link was taken off the intent and handled once: no destination of the graph opens it.
            assertNull(DeepLinkEvents.link.value)
            assertEquals(app.getString(R.string.deeplink_error), ShadowToast.getTextOfLatestToast())
        }
    }
}
