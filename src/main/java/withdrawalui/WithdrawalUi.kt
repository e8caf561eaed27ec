package withdrawalui

import android.graphics.Rect
import android.view.View
import androidx.annotation.LayoutRes
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import diff.DiffItem
import listitems.ArrowItem
import requisiteitems.RequisitePurposeItem
import ru.selvotec.feature_withdrawal_impl.presentation.withdrawal.RequisiteCreationViewModel
import ru.selvotec.feature_withdrawal_impl.presentation.withdrawal.WithdrawalFragment
import units.dp
import withdrawalitems.CommissionItem
import withdrawalitems.SpaceItem
import withdrawalitems.WithdrawalConditionsItem

/** The withdrawal screen's state: its rows, whether "Withdraw" may be tapped, whether the withdrawal is being sent. */
data class WithdrawalState(
    val items: List<DiffItem> = emptyList(),
    val isWithdrawEnabled: Boolean = false,
    val isWithdrawLoading: Boolean = false,
)

/** The withdrawal's base: its ViewModel from its factory, its NavController. */
internal abstract class BaseFragment(@LayoutRes layoutId: Int) : base.BaseFragment<RequisiteCreationViewModel>(layoutId) {
    fun getNavController(): NavController = findNavController()
}

/** A line under a row unless the next row belongs to it (the requisite's note) or the row is room or the last one. */
fun shouldDrawDividerUnder(item: DiffItem, next: DiffItem?): Boolean =
    next != null && item !is SpaceItem && next !is SpaceItem && next !is RequisitePurposeItem && item !is WithdrawalConditionsItem

/** Room above the requisite's row and above the conditions, which start their own groups. */
internal class GetInboundDividersRules(private val fragment: WithdrawalFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val items = fragment.viewModel.container.stateFlow.value.items
        if (items.getOrNull(position) is ArrowItem) outRect.top = dp(8)
    }
}

/** Rows the server works out (the commission) stand a little apart from what the user typed. */
internal class GetProcessedByChatDividersRules(private val fragment: WithdrawalFragment) : (Int) -> Int {
    override fun invoke(position: Int): Int =
        if (fragment.viewModel.container.stateFlow.value.items.getOrNull(position) is CommissionItem) dp(4) else 0
}
