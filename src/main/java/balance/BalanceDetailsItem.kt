/*
 * Renders the top card of a balance's details. The views and both button listeners are set up once
 * per holder, and each bind fills the texts from the current balance.
 */
package balance

import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import money.MoneyFormatter
import ru.selvotec.feature_balances_api.domain.model.BalanceModel

/** The balance at the details' top. */
data class BalanceDetailsItem(val balance: BalanceModel)

/** The balance: its name, what it holds (and what is frozen), Withdraw and Top up. */
fun balanceDelegate(onWithdraw: () -> Unit, onReplenish: () -> Unit) = adapterDelegate<BalanceDetailsItem, Any>(R.layout.item_balance_details) {
    val title = findViewById<TextView>(R.id.tvBalanceDetailsTitle)
    val amount = findViewById<TextView>(R.id.tvBalanceDetailsAmount)
    val description = findViewById<TextView>(R.id.tvBalanceDetailsDescription)
    findViewById<TextView>(R.id.btnBalanceDetailsWithdraw).setOnClickListener { onWithdraw() }
    findViewById<TextView>(R.id.btnBalanceDetailsReplenish).setOnClickListener { onReplenish() }
    bind {
        title.text = item.balance.title
        amount.text = MoneyFormatter.format(item.balance.balance)
        // Joins the balance's own text (skipped when empty) and the frozen amount (when there is
        // one) with a newline. For example, an empty text with a frozen amount gives only the
        // frozen line.
        description.text = listOfNotNull(item.balance.description.takeIf { it.isNotEmpty() },
            item.balance.frozenBalance?.let { getString(R.string.balance_details_frozen, MoneyFormatter.format(it)) }).joinToString("\n")
        // Hidden when both parts are missing, so no blank gap is left.
        description.isVisible = description.text.isNotEmpty()
    }
}
