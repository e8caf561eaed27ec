package presentation

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import core.BaseViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

/**
 * A wallet screen with a ViewModel from the program's factory (an orbit one, or one with LiveData states and events:
 * observeEvent, observeState), its NavController, and whether the tabs show under it.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    abstract val viewModel: ViewModel

    val navController: NavController get() = findNavController()

    fun navController(): NavController = findNavController()

    open val hasBottomNavigation: Boolean = true

    fun <T> observeEvent(event: BaseViewModel.MutableEvent<T>, observer: (T) -> Unit) =
        event.liveData.observe(viewLifecycleOwner) { observer(it) }

    fun <T> observeState(state: BaseViewModel.MutableState<T>, observer: (T) -> Unit) =
        state.liveData.observe(viewLifecycleOwner) { observer(it) }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
}
