package withdrawalitems

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import java.math.BigDecimal
import money.MoneyFormatter

/** The balance money is taken from. */
data class WithdrawalBalanceItem(val name: String, val balance: BigDecimal) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is WithdrawalBalanceItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** What the withdrawal costs: the commission and what leaves the balance. */
data class CommissionItem(val commission: BigDecimal, val amountWithCommission: BigDecimal) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is CommissionItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** The line that opens the driver agreement and the withdrawal's conditions. */
object WithdrawalConditionsItem : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other === this
    override fun areContentsTheSame(other: DiffItem) = other === this
}

/** Room above the first row or below the last. */
data class SpaceItem(val isTop: Boolean) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other == this
    override fun areContentsTheSame(other: DiffItem) = other == this
}

fun commissionDelegate() = adapterDelegate<CommissionItem, DiffItem>(R.layout.item_money_two_lines) {
    val title = findViewById<TextView>(R.id.tvMoneyRowTitle)
    val text = findViewById<TextView>(R.id.tvMoneyRowText)
    bind {
        title.text = getString(R.string.withdrawal_commission, MoneyFormatter.format(item.commission))
        text.text = getString(R.string.withdrawal_amount_with_commission, MoneyFormatter.format(item.amountWithCommission))
    }
}

fun withdrawalConditionDelegate(onAgreement: () -> Unit, onCondition: () -> Unit) =
    adapterDelegate<WithdrawalConditionsItem, DiffItem>(R.layout.item_withdrawal_conditions) {
        findViewById<View>(R.id.tvWithdrawalAgreement).setOnClickListener { onAgreement() }
        findViewById<View>(R.id.tvWithdrawalConditions).setOnClickListener { onCondition() }
    }

/** [SpaceItem]s: [top] px above the list, [bottom] px below it. */
fun spaceDelegate(top: Int, bottom: Int) = adapterDelegate<SpaceItem, DiffItem>(R.layout.item_money_space) {
    bind { itemView.layoutParams = itemView.layoutParams.apply { height = if (item.isTop) top else bottom } }
}

/** The balance: its name and what it holds. */
fun withdrawalBalanceDelegate() = adapterDelegate<WithdrawalBalanceItem, DiffItem>(R.layout.item_money_two_lines) {
    val title = findViewById<TextView>(R.id.tvMoneyRowTitle)
    val text = findViewById<TextView>(R.id.tvMoneyRowText)
    bind {
        title.text = item.name
        text.text = MoneyFormatter.format(item.balance)
        text.isVisible = true
    }
}
