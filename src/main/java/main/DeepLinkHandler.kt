package main

import android.net.Uri
import ru.selvotec.MainActivity

/** Opens a link through the navigation graph's deep links; false when no destination takes it. */
class DeepLinkHandler(private val activity: MainActivity) : (String) -> Boolean {
    override fun invoke(link: String): Boolean {
        val navController = activity.getNavController() ?: return false
        val uri = Uri.parse(link)
        if (!navController.graph.hasDeepLink(uri)) return false
        navController.navigate(uri)
        return true
    }
}
