/*
 * Runs the app's navigation graph in a single activity. onCreate locks the orientation by device
 * type, picks the graph's start destination, starts the deep-link handler and watches the
 * inactivity timeout. A link carried in any intent the activity receives is published to
 * DeepLinkEvents.link. Touches and key presses restart the timeout through the ViewModel.
 */
package ru.selvotec

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import cards.baranka.R
import deeplink.DeepLinkNavigation
import events.DeepLinkEvents
import main.BaseActivity
import main.DeepLinkError
import main.DeepLinkHandler
import main.NavControllerListener
import main.TimeoutObserver
import ru.selvotec.features.inactivitytimeout.InactivityTimeoutViewModel
import startdestination.CustomStartDestination
import startdestination.StartDestinationProvider

class MainActivity : BaseActivity(R.layout.activity_main) {

    val viewModel by viewModels<InactivityTimeoutViewModel>()

    /**
     * This field and startDestinationProvider must be assigned before onCreate reads them, or the
     * lateinit access throws; WalletApp.inject(MainActivity) sets both of them.
     */
    lateinit var deepLinkNavigation: DeepLinkNavigation
    lateinit var startDestinationProvider: StartDestinationProvider

    val navControllerListener = NavControllerListener(this)

    fun getNavController(): NavController? = (supportFragmentManager.findFragmentById(
        R.id.nav_host_fragment
    ) as? NavHostFragment)?.navController

    /**
     * A "click_action" extra wins over "link", so when both are present only the first is
     * published. Each extra is removed before it is published, so handling the same Intent object
     * again publishes nothing.
     */
    fun handleIntent(intent: Intent) {
        val clickAction = intent.extras?.getString("click_action")
        if (clickAction != null) {
            intent.removeExtra("click_action")
            DeepLinkEvents.link.value = clickAction
            return
        }
        val deeplink = intent.extras?.getString("link")
        if (deeplink != null) {
            intent.removeExtra("link")
            DeepLinkEvents.link.value = deeplink
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A true isTablet resource gives landscape; anything else gives portrait.
        requestedOrientation = if (!resources.getBoolean(R.bool.isTablet))
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        // The start destination is set on the inflated graph before the graph is assigned, so
        // navigation begins there. Without a NavHostFragment the whole step is skipped.
        getNavController()?.let { navController ->
            val navigationGraph = navController.navInflater.inflate(R.navigation.nav_work_main)
            intent.extras
            val startDestination = startDestinationProvider.get()

            if (startDestination is CustomStartDestination) {
                navigationGraph.setStartDestination(startDestination.id)
            }

            getNavController()?.graph = navigationGraph
        }
        // The listener added here is removed in onDestroy.
        getNavController()?.addOnDestinationChangedListener(navControllerListener)
        deepLinkNavigation.initHandler(
            DeepLinkHandler(this),
            DeepLinkError(this)
        )

        val timeoutEvent = viewModel.timeoutEvent
        val timeoutObserver = TimeoutObserver(this)
        timeoutEvent.liveData.observe(this) { timeoutObserver(it) }
        handleIntent(intent = intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        getNavController()?.removeOnDestinationChangedListener(navControllerListener)
    }


    /**
     * Every touch or key event restarts the inactivity timeout.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        viewModel.resetTimeoutJob()
    }

    /**
     * An intent delivered to the running activity has its links published in the same way as the
     * one that started it.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
}
