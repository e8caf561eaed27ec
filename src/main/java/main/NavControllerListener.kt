package main

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import ru.selvotec.MainActivity

/** Tells the inactivity timeout which screen is shown, which restarts (or, on the PIN screens, stops) it. */
class NavControllerListener(private val activity: MainActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        activity.viewModel.currentFragmentId = destination.id
        activity.viewModel.resetTimeoutJob()
    }
}
