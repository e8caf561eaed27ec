package base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import core.BaseViewModel.BadgeState
import core.BaseViewModel.MutableEvent
import core.BaseViewModel.MutableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.selvotec.app.WalletApp
import application.AppComponentImpl
import providers.ComponentProvider

/** A screen with its ViewModel, which the factory of its activity (the program's) builds. */
abstract class BaseFragment<VM : ViewModel>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: VM

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    /** The program's component (the wallet's, wallet2's) fills the screen's own dependencies. */
    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        ((context.applicationContext as? ComponentProvider)?.component() as? AppComponentImpl)?.inject(this)
        super.onAttach(context)
    }

    /** Whether the main screen's bottom tabs show under this screen. */
    open fun isBottomNavigationVisible(): Boolean = true

    /** A screen that must not be left by back says so. */
    open fun shouldBlockBack(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The main screen's tabs show under the screen as it says (outside the main screen there is no bar).
        activity?.findViewById<View>(cards.baranka.R.id.fragmentMainBottomNavigation)?.isVisible = isBottomNavigationVisible()
        if (shouldBlockBack()) {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = Unit
            })
        }
    }

    /** The screen's view follows the state while it exists. */
    @JvmName("observeState")
    fun <T> observe(state: MutableState<T>, observer: (T) -> Unit) = state.observe(observer)

    /** The screen's view takes the flow's values while it is started. */
    fun <T> collectFlow(flow: Flow<T>, collector: (T) -> Unit) {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch { owner.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { collector(it) } } }
    }

    /** The screen's view follows the state while it exists. */
    infix fun <T> MutableState<T>.observe(observer: (T) -> Unit) = liveData.observe(viewLifecycleOwner) { observer(it) }

    /** The screen's view hears the events while it exists. */
    infix fun <T> MutableEvent<T>.observeEvent(observer: (T) -> Unit) = liveData.observe(viewLifecycleOwner) { observer(it) }

    /** The handler follows the badge while the screen's view is started. */
    infix fun <C> ((BadgeState.Badge<C>) -> Unit).reverseObserve(state: BadgeState<C>) {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) { state.holder.flow.collect { this@reverseObserve(it) } }
        }
    }
}
