/*
 * Keeps a navigation bar's checked tab in step with the controller: each destination change checks
 * the tab of that destination or its nearest enclosing graph. The bar is held weakly.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference

/** Marks the tab of the current destination; stops listening once the bar is gone. */
class DestinationChangedListener(
    private val view: WeakReference<NavigationBarView>,
    private val navController: NavController,
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Once the bar is collected, the listener unregisters itself.
        val bar = view.get() ?: return navController.removeOnDestinationChangedListener(this)
        // hierarchy climbs from the destination through its parent graphs. A nested screen checks
        // its graph's tab, and no match changes nothing.
        destination.hierarchy.firstNotNullOfOrNull { bar.menu.findItem(it.id) }?.isChecked = true
    }
}
