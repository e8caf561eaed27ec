/*
 * Hands a push message straight to the app's push service and follows the resulting notification
 * back into the wallet. The service is built through Robolectric by class name and given a
 * RemoteMessage made from a Bundle, and the posted notification's channel and text are checked.
 * Its content intent then launches MainActivity, where nothing is shown until the PIN is typed,
 * and after that the link ends in the deep-link error toast.
 */
package ru.selvotec

import android.app.NotificationManager
import android.app.Service
import android.os.Bundle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cards.baranka.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.selvotec.app.WalletApp

/** A push message the push service (the manifest's MESSAGING_EVENT service) is given while the wallet runs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class WalletPushTest {
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    @Test fun aMessageIsShownOnItsChannelAndItsTapFollowsItsLink() {
        // A stored PIN makes both launches stop at the PIN input.
        pinkman.Pinkman(app).createPin("2580")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            settle()
            scenario.onActivity { it.typePin(R.id.pinKeyboard, "2580") }
            settle()
            // The class is loaded by name, so the cast to Class<Service> is unchecked.
            @Suppress("UNCHECKED_CAST")
            val service = Robolectric.buildService(Class.forName("ru.selvotec.feature_push_impl.PushService") as Class<Service>).create().get()
            (service as FirebaseMessagingService).onMessageReceived(RemoteMessage(Bundle().apply {
                putString("google.message_id", "m1")
                putString("gcm.n.e", "1")
                putString("gcm.notification.title", "Identification")
                putString("gcm.notification.body", "Confirm your passport")
                putString("type", "identification_request")
                putString("click_action", "app://identification")
            }))
            // single fails unless exactly one notification was posted.
            val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
            assertEquals("identification_channel", notification.channelId)
            // Title and body come from the gcm.notification keys above.
            assertEquals("Identification: Confirm your passport", shadowOf(notification).run { "$contentTitle: $contentText" })
            // The tap opens the wallet with the message's data at the PIN; after it, its link goes to the deep-link
            // handler, which has no destination for it and says so.
            val toasts = ShadowToast.shownToastCount()
            // The pending intent's saved Intent, launched as a tap on the notification would.
            ActivityScenario.launch<MainActivity>(shadowOf(notification.contentIntent).savedIntent).use { tapped ->
                settle()
                assertEquals(toasts, ShadowToast.shownToastCount())
                tapped.onActivity { it.typePin(R.id.pinKeyboard, "2580") }
                settle()
            }
            // Checked after the tapped scenario closes; the latest toast is the deep-link error.
            assertEquals(app.getString(R.string.deeplink_error), ShadowToast.getTextOfLatestToast())
        }
    }
}
