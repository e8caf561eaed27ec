package statementdetails

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import diff.DiffItem
import ru.selvotec.app.WalletApp
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementStatusModel
import ru.selvotec.feature_statements_impl.statements.presentation.creation.ui.ControlState
import ru.zalsavel.core.presentation.model.LoadingState

/** A statement's screen with its ViewModel, whose factory the program gives it. */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: ViewModel

    val navController: NavController get() = findNavController()

    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }
}

/** What a statement's details show: the rows, OK and Cancel, the status, the loads' spinners, whether a pull reloads. */
data class StatementDetailsUiModel(
    val items: List<DiffItem>,
    val okState: ControlState,
    val cancelState: ControlState,
    val statementStatus: StatementStatusModel,
    val loadingState: LoadingState,
    val showSwipeRefresh: Boolean,
)

/** Builds a statement's rows (sizes, titles) in [context]'s words. */
class StatementMapper(val context: Context)
