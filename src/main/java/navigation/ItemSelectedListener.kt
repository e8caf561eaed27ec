package navigation

import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import com.google.android.material.navigation.NavigationBarView

/** A tab chosen: the handler hears of it, then the tab (its id is the destination's) opens with its saved back stack. */
class ItemSelectedListener(
    private val handler: (MenuItem) -> Unit,
    private val navController: NavController,
) : NavigationBarView.OnItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        handler(item)
        val options = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(true)
            .setPopUpTo(navController.graph.findStartDestination().id, false, true)
            .build()
        navController.navigate(item.itemId, null, options)
        return true
    }
}
