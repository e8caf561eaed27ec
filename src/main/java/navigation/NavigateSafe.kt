package navigation

import android.os.Bundle
import androidx.navigation.NavController

/** Takes an action only from a screen that has it: after a double tap the second one does nothing. */
fun NavController.navigateSafe(actionId: Int, args: Bundle? = null) {
    if ((currentDestination ?: graph).getAction(actionId) != null) navigate(actionId, args)
}
