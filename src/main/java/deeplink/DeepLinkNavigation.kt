package deeplink

import androidx.lifecycle.Observer
import androidx.navigation.NavController
import events.DeepLinkEvents

/**
 * Opens the links published in DeepLinkEvents with the handler the activity gives, or reports them through its
 * error callback. Links that come before the handler, or before the activity's main screen attaches (after the PIN),
 * wait in DeepLinkEvents.
 */
class DeepLinkNavigation {

    var childNavControllerProvider: (() -> NavController)? = null
    var rootNavControllerProvider: (() -> NavController)? = null

    /** The activity's ways to show the debug panel and to go back a screen (wallet2). */
    var showDebugPanel: (() -> Unit)? = null
    var navigate: (() -> Unit)? = null

    /** The screen that holds the controllers (wallet2's main screen). */
    var screenName: String? = null

    fun initHandler(handler: (String) -> Boolean, error: (String) -> Unit) {
        observer?.let { DeepLinkEvents.link.removeObserver(it) }
        // A new activity: its main screen attaches anew.
        childNavControllerProvider = null
        rootNavControllerProvider = null
        observer = Observer<String?> { link ->
            if (link != null && childNavControllerProvider != null) {
                DeepLinkEvents.link.value = null
                if (!handler(link)) error(link)
            }
        }.also { DeepLinkEvents.link.observeForever(it) }
    }

    fun attach(childNavController: () -> NavController, rootNavController: () -> NavController) {
        childNavControllerProvider = childNavController
        rootNavControllerProvider = rootNavController
        // The link that waited for the main screen, once the screen is up.
        DeepLinkEvents.link.value?.let { DeepLinkEvents.link.postValue(it) }
    }

    private companion object {
        /** The links' one observer: the newest activity's handler, as DeepLinkEvents is one for the process. */
        var observer: Observer<String?>? = null
    }
}
