package mvi

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import base.BaseFragment

/** A screen with its ViewModel that navigates in the graph it is a destination of. */
abstract class MviFragment<VM : ViewModel>(@LayoutRes layoutId: Int) : BaseFragment<VM>(layoutId) {
    val navController: NavController get() = findNavController()

    /** A screen that covers the main screen's tabs says so. */
    open fun shouldHideBottomBar(): Boolean = false

    override fun isBottomNavigationVisible(): Boolean = !shouldHideBottomBar()
}
