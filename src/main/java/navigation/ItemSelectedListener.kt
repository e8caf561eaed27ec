package navigation

import android.view.MenuItem
import androidx.navigation.NavController
import com.google.android.material.navigation.NavigationBarView

/** A tab chosen: the handler hears of it, then the tab (its id is the destination's) opens with its saved back stack. */
class ItemSelectedListener(
    private val handler: (MenuItem) -> Unit,
    private val navController: NavController,
) : NavigationBarView.OnItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        handler(item)
        navController.navigateToTab(item.itemId)
        return true
    }
}
