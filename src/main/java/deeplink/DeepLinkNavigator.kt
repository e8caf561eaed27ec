package deeplink

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import androidx.navigation.NavDeepLinkRequest
import events.DeepLinkEvents

/**
 * The deep links a screen may offer: those a destination of the program's graphs takes. An opened link goes to the
 * program's deep-link handler (DeepLinkEvents), as a push tap's does; other links (web, phone, mail) go to the app of
 * the device that takes them.
 */
class DeepLinkNavigator(private val navigation: DeepLinkNavigation, private val context: Context) {

    /** The screen that came up last. */
    var currentScreen: String? = null
        private set

    /** The same as [onScreenCreated]. */
    fun register(screenName: String) = onScreenCreated(screenName)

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

    /** Opens the link in the program or else on the device; [onFailed] runs when nothing can open it. */
    fun openDeeplink(link: String, onFailed: () -> Unit) {
        if (canNavigate(link)) return navigate(link)
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, link.toUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            onFailed()
        }
    }
}
