package fragment

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import identification.IdentificationFragment

/** An identification screen whose ViewModel is of type [VM]. */
abstract class BaseFragment<VM : ViewModel>(@LayoutRes layoutId: Int) : IdentificationFragment(layoutId) {
    abstract override val viewModel: VM
}
