package more

import androidx.annotation.LayoutRes
import base.BaseFragment
import ru.selvotec.feature_more_impl.presentation.MoreEffect
import ru.selvotec.feature_more_impl.presentation.MoreViewModel

/** The More tab's base: its ViewModel from the program's factory, and what it does with the ViewModel's effects. */
abstract class StateControllerBaseFragment(@LayoutRes layoutId: Int) : BaseFragment<MoreViewModel>(layoutId) {
    abstract fun handleSideEffect(sideEffect: MoreEffect)
}
