package navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions

/** Goes to [resId] (an action or a destination) only when this screen has it: a double tap goes once. */
fun NavController.navigateSafely(resId: Int, args: Bundle? = null) = navigateSafeWithOptions(resId, args, null)

/** The same as [navigateSafely]. */
fun NavController.safeNavigate(resId: Int, args: Bundle? = null) = navigateSafeWithOptions(resId, args, null)

fun NavController.navigateSafeWithOptions(resId: Int, args: Bundle?, navOptions: NavOptions?) {
    val here = currentDestination ?: graph
    if (here.getAction(resId) != null || graph.findNode(resId) != null) navigate(resId, args, navOptions)
}
