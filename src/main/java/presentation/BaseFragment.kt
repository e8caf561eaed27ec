package presentation

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import core.BaseViewModel

/** A wallet screen with its view model's events and states (LiveData), its navigation, and whether the tabs show. */
abstract class BaseFragment<VM : ViewModel>(@LayoutRes layoutId: Int) : base.BaseFragment<VM>(layoutId) {

    open val hasBottomNavigation: Boolean = true

    override fun isBottomNavigationVisible(): Boolean = hasBottomNavigation

    fun navController(): NavController = findNavController()

    @JvmName("observeEventOf")
    fun <T> observeEvent(event: BaseViewModel.MutableEvent<T>, observer: (T) -> Unit) =
        event.liveData.observe(viewLifecycleOwner) { observer(it) }

    @JvmName("observeStateOf")
    fun <T> observeState(state: BaseViewModel.MutableState<T>, observer: (T) -> Unit) =
        state.liveData.observe(viewLifecycleOwner) { observer(it) }
}
