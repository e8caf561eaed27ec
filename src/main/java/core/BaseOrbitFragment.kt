package core

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** A screen over the tabs with an orbit ViewModel from the program's factory ([isBottomBarVisible]: the tabs show under it). */
abstract class BaseOrbitFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract fun provideViewModel(): BaseOrbitViewModel

    open fun isBottomBarVisible(): Boolean = true

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
}
