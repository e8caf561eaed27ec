package bottomnav

import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import com.google.android.material.navigation.NavigationBarView

/** The bottom tabs' choices: a tab (its id is the destination's) opens with its saved back stack; chosen again, it goes back to its root. */
class BottomNavListener(
    private val navController: NavController,
) : NavigationBarView.OnItemSelectedListener, NavigationBarView.OnItemReselectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val options = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(true)
            .setPopUpTo(navController.graph.findStartDestination().id, false, true)
            .build()
        navController.navigate(item.itemId, null, options)
        return true
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        navController.popBackStack(item.itemId, false)
    }
}
