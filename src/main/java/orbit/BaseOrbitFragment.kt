package orbit

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import base.BaseOrbitViewModel
import base.injectDependencies
import base.showViewEvents
import diff.DiffItem
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost

/** A screen's title and rows. */
data class OrbitState(val title: String, val items: List<DiffItem>)

/** The view model asks its screen to go back. */
object NavigateBack

/**
 * An orbit screen over the tabs: its dependencies from the program, its view model ([viewModels]) from the program's
 * factory; its view model's events are said, and its [NavigateBack] goes back.
 */
abstract class BaseOrbitFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModels: BaseOrbitViewModel

    /** Whether the main screen's tabs show under this screen. */
    open fun isBottomNavigationVisible() = true

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    override fun onAttach(context: Context) {
        injectDependencies(context)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showViewEvents(viewModels)
        val effects = (viewModels as? ContainerHost<*, *>)?.container?.sideEffectFlow ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                effects.collect { if (it === NavigateBack) findNavController().navigateUp() }
            }
        }
    }
}
