package base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import application.AppComponentImpl
import cards.baranka.R
import kotlinx.coroutines.launch
import providers.ComponentProvider
import ru.selvotec.app.WalletApp
import ru.selvotec.core_utils.resolveString
import viewevent.ViewEvent

/** An orbit screen (its view model from the program's factory, as [BaseFragment]'s); it says its view model's events. */
abstract class BaseOrbitFragment(@LayoutRes layoutId: Int) : BaseFragment<ViewModel>(layoutId) {

    /** Whether the screen covers the main screen's tabs. */
    open fun isOverlayScreen(): Boolean = true

    /** The same, by another name. */
    open val bottomBarVisible: Boolean get() = !isOverlayScreen()

    override fun isBottomNavigationVisible() = bottomBarVisible

    /** Leaves the screen. */
    val router by lazy { ScreenRouter(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showViewEvents(viewModel)
    }
}

/** Leaves a screen: back to the one under it. */
class ScreenRouter(private val fragment: Fragment) {
    fun exit() {
        fragment.findNavController().navigateUp()
    }
}

/** The program's component (the wallet's, wallet2's) fills the screen's own dependencies, as [BaseFragment] does. */
fun Fragment.injectDependencies(context: Context) {
    (context.applicationContext as? WalletApp)?.inject(this)
    ((context.applicationContext as? ComponentProvider)?.component() as? AppComponentImpl)?.inject(this)
}

/** A failed request the view model reports ([BaseOrbitViewModel.events]) is said while the screen is shown. */
fun Fragment.showViewEvents(viewModel: ViewModel) {
    val events = (viewModel as? BaseOrbitViewModel)?.events ?: return
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            events.collect { event ->
                val text = when (event) {
                    is ViewEvent.ShowValidationErrors -> requireContext().resolveString(event.errorMessage)
                    is ViewEvent.ShowErrorEvent -> event.error.description.ifEmpty { event.error.title }
                    ViewEvent.ShowError -> getString(R.string.orders_no_connection)
                    else -> null
                }
                if (!text.isNullOrEmpty()) Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()
            }
        }
    }
}
