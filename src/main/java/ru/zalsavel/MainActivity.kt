package ru.zalsavel

import af.d_2
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import cards.baranka.R
import debugpanel.DebugPanelManager
import deeplink.DeepLinkNavigation
import deeplinkstore.DeepLinkStore
import df.b_2
import events.BroadcastEventObserver
import java.util.Objects
import k4.r_2
import mainscreen.MainViewModel
import push.PushMessageReceiver
import push.PushServiceManager
import pushmapping.PushServiceMapper
import rb.l1_2
import ru.zalsavel.core_push_api.PushMessage
import startdestination.StartDestinationProvider
import u70.s_2

class MainActivity : AppCompatActivity(), b_2 {

    private val mainViewModel by viewModels<MainViewModel>()

    var viewModel: s_2? = null

    @Volatile
    private var component: bf.b_2? = null

    /**
     * Any destination change counts as user interaction.
     */
    private val navigationListener = NavController.OnDestinationChangedListener { _, _, _ ->
        mainViewModel.onUserInteraction()
    }

    lateinit var debugPanelManager: DebugPanelManager
    lateinit var startDestinationProvider: StartDestinationProvider
    lateinit var deepLinkNavigation: DeepLinkNavigation
    lateinit var pushServiceManager: PushServiceManager
    lateinit var pushMessageReceiver: PushMessageReceiver

    private val lock = Any()

    private var injected = false

    /**
     * Runs when the context becomes available, before onCreate, so the lateinit fields are set
     * before use. The flag keeps injection to once per instance.
     */
    init {
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                (b() as MainActivity_GeneratedInjector).injectMainActivity(this)
            }
        }
    }

    override fun b(): Any = getComponent().b()

    private fun getComponent(): bf.b_2 {
        // Double-checked locking on the volatile field, so only one component is ever created even
        // under concurrent calls.
        return component ?: synchronized(lock) {
            component ?: bf.b_2(this, 0).also { component = it }
        }
    }

    /**
     * Wraps the default factory so that injected view models can be created.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val delegateFactory = super.defaultViewModelProviderFactory
            val factories = i8.h_2.n(af.a_2::class.java, this).a()
            return af.f_2(factories.a_5, Objects.requireNonNull(delegateFactory), factories.b)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, which initDependencies calls, so the style is in place
        // when the window is set up.
        theme.applyStyle(R.style.OptOutEdgeToEdgeEnforcement, true)
        initDependencies(savedInstanceState)
        val navController = getNavController()
        if (navController != null) {
            val graph = navController.navInflater.inflate(R.navigation.nav_work_main)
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

        // On recreation the same intent would be handled twice. Later intents arrive through
        // onNewIntent instead.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }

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

    /**
     * super.onCreate is called here, so it runs after the theme is applied and before the
     * navigation setup.
     */
    private fun initDependencies(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (application is b_2) {
            val retainedComponentManager = getComponent().d as bf.b_2
            val owner = retainedComponentManager.b
            val context = retainedComponentManager.d as MainActivity
            val factory = d_2(1, context)
            val provider = s4.s_2(owner.viewModelStore, factory, owner.defaultViewModelCreationExtras)
            val viewModelClass = r_2.u(bf.d_2::class.java)
            val qualifiedName = viewModelClass.l()
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key matches ViewModelProvider's default key, so this returns the same instance a
            // plain get would.
            val holder = (provider.f0(
                viewModelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName
            ) as bf.d_2).c
            viewModel = holder
            // The creation extras are set only once, so a retained holder keeps its first extras
            // across recreation.
            if (holder.b == null) {
                holder.b = defaultViewModelCreationExtras
            }
        }
    }

    /**
     * Runs super.onDestroy before clearing the retained holder's extras.
     */
    private fun clearViewModel() {
        super.onDestroy()
        viewModel?.b = null
    }

    private fun handleIntent(intent: Intent) {
        // The first service that recognizes the intent wins. If no service parses it, nothing is
        // reported.
        val message = pushServiceManager.services.firstNotNullOfOrNull { it.parsePushMessage(intent) }
        if (message != null) {
            pushMessageReceiver.onOpenedMessageReceived(message)
        }
        val extras = intent.extras
        if (extras != null) {
            val pushMessage = l1_2.J(extras, "push_message", PushMessage::class.java)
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
        // The link is only stored in DeepLinkStore here, for navigation to handle later.
        val deeplinkUrl = intent.getStringExtra("link")
        if (deeplinkUrl != null) {
            mainViewModel.run {
                DeepLinkStore.deepLink.value = deeplinkUrl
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
