package replenishment

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import diff.DiffItem

/** The top-up's state: its rows, whether "Top up" may be tapped, whether the top-up is being made. */
data class ReplenishmentState(
    val items: List<DiffItem> = emptyList(),
    val isLoading: Boolean = false,
    val isReplenishEnabled: Boolean = false,
)

/**
 * The base of a form screen whose ViewModel the program's factory builds: [bindFields] shows the server's refusal of
 * the form's fields (by default nowhere), [isCancelable] whether the screen may be left with its work undone.
 */
abstract class RequisiteCreationFragment<VM : ViewModel>(@LayoutRes layoutId: Int) : base.BaseFragment<VM>(layoutId) {

    open fun bindFields(viewGroup: android.view.ViewGroup, fallbackMessage: String, fields: List<*>) = Unit

    open fun isCancelable(): Boolean = true

    override fun isBottomNavigationVisible(): Boolean = false
}
