package identification

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import cards.baranka.R
import mvvm.BaseViewModel
import ru.selvotec.app.WalletApp

/**
 * A screen of the identification: its ViewModel (the program's factory builds it) and what it observes of it while
 * its view exists; the main screen's tabs hide under it unless it shows them ([isBottomNavigationVisible]); back does
 * nothing when it is not allowed; the ViewModel's cancel event closes the identification (its graph).
 */
abstract class IdentificationFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: ViewModel

    val navController: NavController get() = findNavController()

    /** Whether the screen shows the common toolbar (the intro has its own close button). */
    open val isToolbarEnabled: Boolean = true

    /** Whether the screen closes by itself once done (the liveness test waits for the user). */
    open val isAutoCloseEnabled: Boolean = true

    open val isBottomNavVisible: Boolean = false

    open val isBackNavigationAllowed: Boolean = true

    open fun isBackEnabled(): Boolean = isBackNavigationAllowed

    open fun isBottomNavigationVisible(): Boolean = isBottomNavVisible

    /** Whether the screen takes back itself (then [onBackPressed] is its back). */
    open fun interceptBack(): Boolean = false

    open fun onBackPressed() {
        navController.navigateUp()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as WalletApp).viewModelFactory

    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(!isBackEnabled() || interceptBack()) {
                override fun handleOnBackPressed() {
                    if (interceptBack()) onBackPressed()
                }
            })
        (viewModel as? BaseViewModel<*>)?.let { model -> observeEvent(model.cancelEvent) { closeIdentification() } }
    }

    override fun onResume() {
        super.onResume()
        bottomNavigation()?.visibility = if (isBottomNavigationVisible()) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        bottomNavigation()?.visibility = View.VISIBLE
        super.onPause()
    }

    /** Leaves the identification's screens for the one that opened them. */
    fun closeIdentification() {
        val graph = navController.currentDestination?.parent?.id
        if (graph == R.id.user_identification_flow || graph == R.id.identification_status_graph) navController.popBackStack(graph, true)
        else navController.navigateUp()
    }

    private fun bottomNavigation(): View? = activity?.findViewById(R.id.fragmentMainBottomNavigation)

    fun <T> observe(state: BaseViewModel.MutableState<T>, observer: (T) -> Unit) =
        state.liveData.observe(viewLifecycleOwner) { observer(it) }

    fun <T> observeState(state: BaseViewModel.MutableState<T>, observer: (T) -> Unit) = observe(state, observer)

    fun <T> observeEvent(event: BaseViewModel.MutableEvent<T>, observer: (T) -> Unit) =
        event.liveData.observe(viewLifecycleOwner) { observer(it) }
}
