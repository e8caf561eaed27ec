package ru.zalsavel.core_push_service_firebase

import ar.MessageSource
import ar.TokenSender
import bf.i
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import df.b_2
import nj.e0_2
import nj.n0_2
import sq.OffsetLookup
import sq.TokenStore
import tm.ComponentImpl
import tx.SendTokenBlock
import yq.ApiSource
import zq.MessageProcessor
import zq.ProcessMessageBlock
import zq.PushComponent

internal class FirebasePushService : FirebaseMessagingService(),
    b_2 {

    private val scope = e0_2.a(n0_2.b + e0_2.b())

    /**
     * Makes sure onCreate assigns the fields below at most once per instance.
     */
    private var injected = false

    private val componentLock = Any()

    /**
     * Volatile, so the unlocked first check in b() sees a manager set by another thread.
     */
    @Volatile
    private var componentManager: i? = null

    /**
     * Assigned in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var tokenSender: TokenSender

    lateinit var tokenStore: TokenStore

    lateinit var notificationHelper: OffsetLookup

    lateinit var messageProcessor: MessageProcessor

    // Lazily creates the component manager with double-checked locking.
    override fun b(): Any? {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = i(this)
                }
            }
        }
        // Not null at this point, because it was either already set or assigned under the lock
        // above.
        return componentManager!!.b()
    }

    override fun onNewToken(token: String) {
        e0_2.u(scope, null, null, SendTokenBlock(this, token, null, 13), 3)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        e0_2.u(scope, null, null, ProcessMessageBlock(this, message, null), 3)
    }

    override fun onCreate() {
        if (!injected) {
            injected = true
            // Injects the dependencies from the application component once.
            val appComponent = (b() as PushComponent as ComponentImpl).appComponent
            tokenSender = TokenSender(appComponent.apiSourceProvider.get() as ApiSource)
            tokenStore = appComponent.tokenStoreProvider.get() as TokenStore
            notificationHelper = appComponent.offsetLookupProvider.get() as OffsetLookup
            messageProcessor = MessageProcessor(appComponent.applicationContextModule.b, MessageSource())
        }
        super.onCreate()
    }

    override fun onDestroy() {
        e0_2.i(scope, null)
        super.onDestroy()
    }
}
