package ticketsui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import cards.baranka.R
import kotlinx.coroutines.launch
import ru.selvotec.app.WalletApp
import viewevent.ViewEvent
import views.showSnackbar

/**
 * The technical support's screens: their ViewModels from the wallet's factory, their dependencies from the tickets'
 * component, the main screen's bottom bar hidden while a screen that hides it shows, back leaving the screen, the
 * ViewModel's errors said.
 */
abstract class SupportFragment(@LayoutRes layout: Int) : Fragment(layout) {

    abstract val viewModel: ViewModel

    /** Whether the main screen's bottom bar shows under this screen. */
    protected open val showsBottomNavigation: Boolean get() = true

    val navController: NavController get() = findNavController()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as WalletApp).viewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as WalletApp).tickets.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back leaves the screen (the main screen's own host does not take back); a screen that handles back adds its own.
        requireActivity().onBackPressedDispatcher.addCallback(this) { navController.popBackStack() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val events = when (val model = viewModel) {
            is viewmodel.BaseOrbitViewModel -> model.events
            is base.BaseOrbitViewModel -> model.events
            else -> return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                events.collect { event ->
                    when (event) {
                        is ViewEvent.ShowErrorEvent -> showSnackbar(event.error.title.ifEmpty { getString(R.string.tickets_error) })
                        ViewEvent.ShowError -> showSnackbar(getString(R.string.tickets_no_connection))
                        else -> Unit
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        bottomBar()?.isVisible = showsBottomNavigation
    }

    override fun onStop() {
        super.onStop()
        // Shown again once no started support screen hides it (the next screen starts after this one stops or before).
        val bar = bottomBar() ?: return
        val manager = parentFragmentManager
        bar.post {
            bar.isVisible = manager.fragments.none {
                it is SupportFragment && !it.showsBottomNavigation && it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            }
        }
    }

    private fun bottomBar(): View? = activity?.findViewById(R.id.fragmentMainBottomNavigation)
}
