package deeplink

import androidx.core.net.toUri
import androidx.navigation.NavDeepLinkRequest
import events.DeepLinkEvents

/**
 * The deep links a screen may offer: those a destination of the program's graphs takes. An opened link goes to the
 * program's deep-link handler (DeepLinkEvents), as a push tap's does.
 */
class DeepLinkNavigator(private val navigation: DeepLinkNavigation) {

    /** The screen that came up last. */
    var currentScreen: String? = null
        private set

    fun onScreenCreated(screenName: String) {
        currentScreen = screenName
    }

    fun canNavigate(link: String): Boolean {
        val request = runCatching { NavDeepLinkRequest.Builder.fromUri(link.toUri()).build() }.getOrNull() ?: return false
        return listOfNotNull(navigation.childNavControllerProvider, navigation.rootNavControllerProvider).any { provider ->
            runCatching { provider().graph.hasDeepLink(request) }.getOrDefault(false)
        }
    }

    fun navigate(link: String) {
        DeepLinkEvents.link.value = link
    }
}
