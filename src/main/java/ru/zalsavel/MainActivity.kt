/*
 * Hosts the navigation graph, picks its start destination, and routes push messages and deep links
 * from the launch intent and from later intents. Dependencies are injected once from the
 * application's component when the context becomes available inside super.onCreate. The view model
 * factory comes from that same component. Destination changes and raw user interactions both
 * report to MainViewModel.onUserInteraction, and a back-door event from the view model is
 * forwarded to the debug panel manager.
 */
package ru.zalsavel

import android.content.Intent
import android.os.Bundle
import application.AppComponentImpl
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import cards.baranka.R
import debugpanel.DebugPanelManager
import deeplink.DeepLinkNavigation
import events.DeepLinkEvents
import events.BroadcastEventObserver
import mainscreen.MainViewModel
import push.PushMessageReceiver
import providers.ComponentProvider
import push.PushServiceManager
import pushmapping.PushServiceMapper
import ru.zalsavel.core_push_api.PushMessage
import startdestination.StartDestinationProvider

class MainActivity : AppCompatActivity(R.layout.activity_main) {

    private val mainViewModel by viewModels<MainViewModel>()

    /**
     * Fires on every destination change, so navigation counts as user interaction just as touches
     * do in onUserInteraction.
     */
    private val navigationListener = NavController.OnDestinationChangedListener { _, _, _ ->
        mainViewModel.onUserInteraction()
    }

    lateinit var debugPanelManager: DebugPanelManager
    lateinit var startDestinationProvider: StartDestinationProvider
    lateinit var deepLinkNavigation: DeepLinkNavigation
    lateinit var pushServiceManager: PushServiceManager
    lateinit var pushMessageReceiver: PushMessageReceiver

    /**
     * Makes the injection below run at most once per activity instance.
     */
    private var injected = false

    init {
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(this)
            }
        }
    }

    /**
     * Requires the Application to implement ComponentProvider, or the cast throws; the same
     * component is cast to AppComponentImpl for the view model factory.
     */
    fun generatedComponent(): Any = (application as ComponentProvider).component()

    /**
     * The program's component builds the view models (hand-wired, no Hilt in this build).
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (generatedComponent() as AppComponentImpl).viewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the style is in place before any view is inflated.
        theme.applyStyle(R.style.OptOutEdgeToEdgeEnforcement, true)
        // Calls super.onCreate, which dispatches the context-available listener and so performs
        // injection; the lateinit fields are used only after this line.
        initDependencies(savedInstanceState)
        val navController = getNavController()
        if (navController != null) {
            val graph = navController.navInflater.inflate(R.navigation.nav_work_main_wallet2)
            // A returning user (PIN set) starts at the PIN input, as the provider says.
            (startDestinationProvider.get() as? startdestination.CustomStartDestination)?.let { graph.setStartDestination(it.id) }
            getNavController()?.setGraph(graph, null)
        }


        getNavController()?.addOnDestinationChangedListener(navigationListener)
        deepLinkNavigation.showDebugPanel = ::showDebugPanel
        deepLinkNavigation.navigate = ::navigate

        mainViewModel
            .backDoorCount
            .liveData
            .observe(
                this,
                BroadcastEventObserver {
                    debugPanelManager.onBackDoor()
                }
            )

        // On recreation the intent was already handled, so it is processed only on a fresh start;
        // later intents arrive through onNewIntent.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }

    /**
     * super.onDestroy runs first through clearViewModel, then the destination listener is
     * detached.
     */
    override fun onDestroy() {
        clearViewModel()
        getNavController()?.removeOnDestinationChangedListener(navigationListener)
    }

    private fun getNavController(): NavController? {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        return (navHostFragment as? NavHostFragment)?.navController
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        mainViewModel.onUserInteraction()
    }

    private fun initDependencies(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Runs super.onDestroy (no retained Hilt holder to clear in this build).
     */
    private fun clearViewModel() {
        super.onDestroy()
    }

    private fun handleIntent(intent: Intent) {
        // Asks each push service in turn and stops at the first one that parses a non-null message
        // from the intent.
        val message = pushServiceManager.services.firstNotNullOfOrNull { it.parsePushMessage(intent) }
        if (message != null) {
            pushMessageReceiver.onOpenedMessageReceived(message)
        }
        val extras = intent.extras
        if (extras != null) {
            // A PushMessage under "push_message" only triggers an opened-push analytics event; its
            // service type is mapped to the analytics service, then to the statistics service, and
            // its data is stringified.
            val pushMessage = BundleCompat.getParcelable(extras, "push_message", PushMessage::class.java)
            if (pushMessage != null) {
                val pushAnalytics = pushMessageReceiver.pushAnalytics
                val service = PushServiceMapper.toAnalyticsService(pushMessage.serviceType)
                val data = pushMessage.data.toString()
                pushAnalytics.statistEvents.pushOpened(
                    PushServiceMapper.toStatistService(service),
                    data,
                )
            }
        }
        // A "link" extra is published to the shared DeepLinkEvents.link value for its observers.
        val deeplinkUrl = intent.getStringExtra("link")
        if (deeplinkUrl != null) {
            mainViewModel.run {
                DeepLinkEvents.link.value = deeplinkUrl
            }
        }
    }

    private fun navigate() {
        getNavController()?.navigateUp()
    }

    private fun showDebugPanel() {
        debugPanelManager.show(supportFragmentManager)
    }

    companion object {
        @JvmField
        val defaultValue: Int = 0
    }
}
