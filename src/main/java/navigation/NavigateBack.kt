package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/** Leaves the screen for the one under it in its graph. */
fun Fragment.navigateBack() {
    findNavController().popBackStack()
}
