package destination

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

/** Runs [action] each time the user comes back to [destinationId] from a screen it opened, while the view exists. */
fun Fragment.doOnDestinationReturn(destinationId: Int, action: () -> Unit) {
    val navController = findNavController()
    // A screen opened over it (not a dialog) takes its view away: its view made again on the way back is a return too.
    val entry = navController.getBackStackEntry(destinationId).savedStateHandle
    if (entry.get<Boolean>("destination.shown") == true) action() else entry["destination.shown"] = true
    var left = false
    val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
        if (destination.id != destinationId) left = true
        else if (left) { left = false; action() }
    }
    navController.addOnDestinationChangedListener(listener)
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = navController.removeOnDestinationChangedListener(listener)
    })
}
