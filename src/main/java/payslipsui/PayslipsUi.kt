package payslipsui

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import diff.DiffItem
import ru.selvotec.feature_documents_impl.payslips.presentation.mvi.PayslipsViewModel

/** The payslips screen: its ViewModel from the program's factory. */
abstract class PayslipsFragmentBase(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    abstract fun provideViewModel(): PayslipsViewModel
}

/** What the payslips screen shows: the rows, the progress, the pull's spinner, "no payslips". */
data class PayslipsModel(
    val payslips: List<DiffItem>,
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val isAllLoaded: Boolean,
)
