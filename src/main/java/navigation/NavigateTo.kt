package navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.navOptions

/** Goes to a destination or takes an action, with its arguments. */
fun NavController.navigateTo(id: Int, args: Bundle? = null) = navigate(id, args)

/** Goes to a tab: once (not stacked on itself), its saved back stack restored when [restoreState]. */
fun NavController.navigateTo(id: Int, restoreState: Boolean) = navigate(id, null, navOptions {
    launchSingleTop = true
    this.restoreState = restoreState
})

/** Takes [id] (an action or destination) on [navController]. */
fun navigate(navController: NavController, id: Int) = navController.navigate(id)

/** Navigates to [id] with [args] and [options], whichever destination the controller is at. */
fun NavController.anonymousNavigate(id: Int, args: android.os.Bundle?, options: androidx.navigation.NavOptions?) = navigate(id, args, options)

/** Takes an action only from a screen that has it (else nothing happens). */
fun NavController.navigateSafely(actionId: Int) = navigateSafe(actionId)
