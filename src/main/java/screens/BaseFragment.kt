package screens

import androidx.annotation.LayoutRes
import presentation.BaseMviFragment

/** A wallet screen with a toolbar: showsHomeAsUp says whether its toolbar shows the up arrow. */
abstract class BaseFragment(@LayoutRes layoutId: Int) : BaseMviFragment(layoutId) {
    open val showsHomeAsUp: Boolean get() = true
}
