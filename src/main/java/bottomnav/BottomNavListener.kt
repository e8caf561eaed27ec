package bottomnav

import android.view.MenuItem
import androidx.navigation.NavController
import com.google.android.material.navigation.NavigationBarView
import navigation.navigateToTab

/** The bottom tabs' choices: a tab (its id is the destination's) opens with its saved back stack; chosen again, it goes back to its root. */
class BottomNavListener(
    private val navController: NavController,
) : NavigationBarView.OnItemSelectedListener, NavigationBarView.OnItemReselectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        navController.navigateToTab(item.itemId)
        return true
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        navController.popBackStack(item.itemId, false)
    }
}
