package withdrawalconditionui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import diff.DiffItem
import units.dp

/** The conditions' sheet: its lines. */
data class WithdrawalConditionModel(val items: List<DiffItem> = emptyList())

/** The part of the model the list shows. */
object WithdrawalConditionModelKey : (WithdrawalConditionModel) -> List<DiffItem> {
    override fun invoke(model: WithdrawalConditionModel) = model.items
}

/** Puts the lines in the sheet's list. */
class WithdrawalConditionBinder(private val fragment: androidx.fragment.app.Fragment) : (List<DiffItem>) -> Unit {
    override fun invoke(items: List<DiffItem>) {
        @Suppress("UNCHECKED_CAST")
        val adapter = fragment.view?.findViewById<RecyclerView>(R.id.rvWithdrawalCondition)?.adapter as? AsyncListDifferDelegationAdapter<DiffItem>
        adapter?.items = items
    }
}

/** Room between the lines. */
class WithdrawalConditionItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = dp(8)
    }
}
