package deeplink

import events.DeepLinkEvents

/**
 * A screen's way to open a link: the link is published for the app's deep-link navigation, as a link from an
 * intent or a push is. [currentScreen] names the screen that opened it.
 */
class DeepLinkNavigator {

    var currentScreen: String? = null

    fun navigate(link: String) {
        DeepLinkEvents.link.value = link
    }
}
