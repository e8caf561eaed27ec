package deeplink

import androidx.lifecycle.Observer
import androidx.navigation.NavController
import events.DeepLinkEvents

/**
 * Opens the links published in DeepLinkEvents with the handler the activity gives, or reports them through its
 * error callback. Links that come before the handler wait in DeepLinkEvents.
 */
class DeepLinkNavigation {

    var childNavControllerProvider: (() -> NavController)? = null
    var rootNavControllerProvider: (() -> NavController)? = null

    /** The activity's ways to show the debug panel and to go back a screen (wallet2). */
    var showDebugPanel: (() -> Unit)? = null
    var navigate: (() -> Unit)? = null

    /** The screen that holds the controllers (wallet2's main screen). */
    var screenName: String? = null

    private var observer: Observer<String?>? = null

    fun initHandler(handler: (String) -> Boolean, error: (String) -> Unit) {
        observer?.let { DeepLinkEvents.link.removeObserver(it) }
        observer = Observer<String?> { link ->
            if (link != null) {
                DeepLinkEvents.link.value = null
                if (!handler(link)) error(link)
            }
        }.also { DeepLinkEvents.link.observeForever(it) }
    }

    fun attach(childNavController: () -> NavController, rootNavController: () -> NavController) {
        childNavControllerProvider = childNavController
        rootNavControllerProvider = rootNavController
    }
}
