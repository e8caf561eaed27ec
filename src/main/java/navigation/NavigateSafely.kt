package navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions

/** Goes to [resId] (an action or a destination) only when this screen has it and its destination is in the graph. */
fun NavController.navigateSafely(resId: Int, args: Bundle? = null) = navigateSafeWithOptions(resId, args, null)

/** The same as [navigateSafely]. */
fun NavController.safeNavigate(resId: Int, args: Bundle? = null) = navigateSafeWithOptions(resId, args, null)

fun NavController.navigateSafeWithOptions(resId: Int, args: Bundle?, navOptions: NavOptions?) {
    val here = currentDestination ?: graph
    val destination = here.getAction(resId)?.destinationId ?: resId
    if (graph.holds(destination)) navigate(resId, args, navOptions)
}

/** Whether [id] is this graph or a destination in it, at any depth. */
private fun NavGraph.holds(id: Int): Boolean = this.id == id || any { it.id == id || (it as? NavGraph)?.holds(id) == true }
