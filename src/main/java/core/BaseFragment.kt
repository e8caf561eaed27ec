package core

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel

/** A wallet2 screen with its view model; it says whether the activity's toolbar shows over it. */
abstract class BaseFragment(@LayoutRes layoutId: Int) : base.BaseFragment<ViewModel>(layoutId) {
    open val shouldShowToolbar: Boolean = true
}
