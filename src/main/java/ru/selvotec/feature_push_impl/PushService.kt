/*
 * Receives Firebase Cloud Messaging callbacks: each incoming message is logged, and its
 * notification title, body and data map are packed into a PushMessage passed to every injected
 * NotificationHandler. A refreshed token is uploaded through PushInteractor on a coroutine. The
 * coroutine scope is built in onCreate and cancelled in onDestroy, so uploads live only as long as
 * the service.
 */
package ru.selvotec.feature_push_impl

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Logger
import pushhandler.NotificationHandler
import pushinteractor.PushInteractor
import pushmessage.PushMessage
import ru.selvotec.app.WalletApp

@AndroidEntryPoint
internal class PushService: FirebaseMessagingService() {

    @Inject
    lateinit var pushInteractor: PushInteractor

    @Inject
    lateinit var notificationHandlers: Set<@JvmSuppressWildcards NotificationHandler>

    /**
     * Assigned in onCreate, so onNewToken relies on onCreate having run first.
     */
    lateinit var scope: CoroutineScope

    override fun onMessageReceived(message: RemoteMessage) {
        Logger.log("From: ${message.from}")

        // Check if message contains a data payload.
        if (message.data.isNotEmpty()) {
            Logger.log("Message data payload: ${message.data}")
        }

        // Check if message contains a notification payload.
        message.notification?.let {
            Logger.log("Message Notification Body: ${it.body}")
        }

        // Each handler gets its own PushMessage; title and body are null when the message carries
        // only a data payload.
        notificationHandlers.forEach {
            it.handle(
                PushMessage(
                    title = message.notification?.title,
                    body = message.notification?.body,
                    data = message.data
                )
            )
        }
    }

    override fun onNewToken(token: String) {
        Logger.tag("PushService")
        Logger.print("NEW FCM TOKEN: $token")
        // onNewToken returns at once, and the upload is dropped if the service is destroyed before
        // it finishes.
        scope.launch {
            pushInteractor.uploadToken(token)
        }
    }

    override fun onCreate() {
        super.onCreate()
        (application as? WalletApp)?.inject(this)
        // With a SupervisorJob, one failed upload does not cancel the scope for later ones.
        val job = SupervisorJob()
        scope = CoroutineScope(Dispatchers.Main + job)
    }

    override fun onDestroy() {
        // Cancelling first stops any upload still in flight before the service is torn down.
        scope.cancel()
        super.onDestroy()
    }
}
