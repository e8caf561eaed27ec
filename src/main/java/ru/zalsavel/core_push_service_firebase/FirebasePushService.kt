/*
 * Receives Firebase messaging callbacks and hands the work to injected helpers on a background
 * coroutine scope. onCreate pulls the helpers from the Hilt component manager once, before
 * super.onCreate. A new token is stored and passed to tokenSender.send. An incoming RemoteMessage
 * goes through messageProcessor.process, and the result goes to notificationHelper.show. onDestroy
 * cancels the scope.
 */
package ru.zalsavel.core_push_service_firebase

import ar.MessageSource
import ar.TokenSender
import dagger.hilt.android.internal.managers.ServiceComponentManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import sq.OffsetLookup
import sq.TokenStore
import tm.ComponentImpl
import yq.ApiSource
import zq.MessageProcessor
import zq.PushComponent

internal class FirebasePushService : FirebaseMessagingService(),
    GeneratedComponentManager<Any?> {

    /**
     * IO dispatcher keeps the work off the main thread; SupervisorJob stops one failing launch
     * from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Ensures the fields are assigned only on the first onCreate of this instance.
     */
    private var injected = false

    private val componentLock = Any()

    /**
     * Volatile, so the unlocked first check in generatedComponent() sees a manager set by another thread.
     */
    @Volatile
    private var componentManager: ServiceComponentManager? = null

    lateinit var tokenSender: TokenSender

    lateinit var tokenStore: TokenStore

    lateinit var notificationHelper: OffsetLookup

    lateinit var messageProcessor: MessageProcessor

    // Lazily creates the component manager with double-checked locking.
    override fun generatedComponent(): Any? {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentManager(this)
                }
            }
        }
        // The !! holds because the block above has set the field by this point.
        return componentManager!!.generatedComponent()
    }

    /**
     * Both steps run in one coroutine, so send always follows the store assignment.
     */
    override fun onNewToken(token: String) {
        // The token is kept and sent to the server.
        scope.launch { tokenStore.token = token; tokenSender.send(token) }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // The message shows as a notification.
        scope.launch { notificationHelper.show(messageProcessor.process(message)) }
    }

    override fun onCreate() {
        if (!injected) {
            injected = true
            // Injects the dependencies from the application component once.
            val appComponent = (generatedComponent() as PushComponent as ComponentImpl).appComponent
            tokenSender = TokenSender(appComponent.apiSourceProvider.get() as ApiSource)
            tokenStore = appComponent.tokenStoreProvider.get() as TokenStore
            notificationHelper = appComponent.offsetLookupProvider.get() as OffsetLookup
            messageProcessor = MessageProcessor(appComponent.contextModule.context, MessageSource())
        }
        super.onCreate()
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy drops any unfinished store, send or show work of this
        // service.
        scope.cancel()
        super.onDestroy()
    }
}
