package base

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** A ViewModel that takes its screen's events. */
abstract class MviViewModel<E : Any> : BaseOrbitViewModel() {
    abstract fun event(event: E)
}

/**
 * A screen that sends its user's events to its ViewModel (built by the factory of its activity, the program's).
 * A screen that handles back itself (isBackHandled) keeps the back press from leaving it.
 */
abstract class MviFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: MviViewModel<*>

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    open fun isBackHandled(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(isBackHandled()) {
            override fun handleOnBackPressed() = Unit
        })
    }

    @Suppress("UNCHECKED_CAST")
    fun event(event: Any) = (viewModel as MviViewModel<Any>).event(event)
}
