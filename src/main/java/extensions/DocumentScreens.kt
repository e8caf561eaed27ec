package extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/** Leaves the screen [destinationId] and what is above it (nothing when it is not on the back stack). */
fun Fragment.popBackStackInclusive(destinationId: Int) {
    findNavController().popBackStack(destinationId, true)
}

/** Goes back when [destinationId] is the screen under this one (the lists load again when they show again). */
fun Fragment.requestRefresh(destinationId: Int) {
    val navController = findNavController()
    if (navController.previousBackStackEntry?.destination?.id == destinationId) navController.popBackStack()
}

/** A click that a double tap runs once. */
fun View.setOnSafeClickListener(action: () -> Unit) = setOnSingleClickListener { action() }

/** The same, as the acts' and statements' screens name it. */
fun View.setSafeOnClickListener(action: () -> Unit) = setOnSingleClickListener { action() }
