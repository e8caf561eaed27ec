package mvi

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel

/** A form screen over the tabs (the tabs hidden when [isBottomNavigationEnabled] is false). */
abstract class BaseFragment(@LayoutRes layoutId: Int) : base.BaseFragment<ViewModel>(layoutId) {
    open val isBottomNavigationEnabled: Boolean get() = true

    override fun isBottomNavigationVisible(): Boolean = isBottomNavigationEnabled
}
