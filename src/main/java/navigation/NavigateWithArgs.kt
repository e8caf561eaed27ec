package navigation

import android.os.Bundle
import androidx.navigation.NavController

/** Takes an action (or goes to a destination) with its arguments. */
fun NavController.navigateWithArgs(id: Int, args: Bundle) = navigate(id, args)
