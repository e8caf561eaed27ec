package navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.navOptions

/** Goes to a destination or takes an action, with its arguments. */
fun NavController.navigateTo(id: Int, args: Bundle? = null) = navigate(id, args)

/** Goes to a tab: once (not stacked on itself), its saved back stack restored when [restoreState]. */
fun NavController.navigateTo(id: Int, restoreState: Boolean) = navigate(id, null, navOptions {
    launchSingleTop = true
    this.restoreState = restoreState
})

/** Goes to a bottom tab: the stack above the graph's start is saved, the tab's own saved stack restored, the tab once. */
fun NavController.navigateToTab(id: Int) = navigate(id, null, navOptions {
    launchSingleTop = true
    restoreState = true
    popUpTo(graph.findStartDestination().id) { saveState = true }
})

/** Takes [id] (an action or destination) on [navController]. */
fun navigate(navController: NavController, id: Int) = navController.navigate(id)

/** Navigates to [id] with [args] and [options], whichever destination the controller is at. */
fun NavController.anonymousNavigate(id: Int, args: android.os.Bundle?, options: androidx.navigation.NavOptions?) = navigate(id, args, options)

/** Takes an action only from a screen that has it (else nothing happens). */
fun NavController.navigateSafely(actionId: Int) = navigateSafe(actionId)
