package core

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** A screen whose ViewModel is made from its arguments (a constructor taking the SavedStateHandle). */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: ViewModel

    /** Whether the host's toolbar shows over this screen (false: the screen has its own). */
    open val shouldShowToolbar: Boolean = true

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = SavedStateViewModelFactory(requireActivity().application, this, arguments)
}
