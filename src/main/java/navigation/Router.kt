package navigation

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/** A screen's way back: a dialog closes, a screen goes up its graph. */
class Router(private val fragment: Fragment) {
    fun exit() {
        if (fragment is DialogFragment) fragment.dismiss() else fragment.findNavController().navigateUp()
    }
}
