package common

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.findNavController
import cards.baranka.R

/** A wallet screen with its orbit view model; [mainNavController] is the program's root graph's. */
abstract class BaseOrbitFragment(@LayoutRes layoutId: Int) : base.BaseFragment<ViewModel>(layoutId) {
    open val isTopLevel: Boolean = true

    fun mainNavController(): NavController = requireActivity().findNavController(R.id.nav_host_fragment)
}
