/*
 * Defines the home list's balance-related rows and the adapter delegates that draw them. Each
 * delegate wires its tap once per holder and refills its texts on bind. The operation, error and
 * refresh rows reuse the text layout with its title hidden.
 */
package balances

import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import homeui.HomeUiItem
import ru.selvotec.core.data.prefs.CurrencyPref
import ru.selvotec.feature_balances_api.domain.model.BalanceModel

/** A balance row. */
data class BalanceRowItem(val balance: BalanceModel) : HomeUiItem() {
    override val key get() = balance.id
}

/** The withdrawal button under a balance. */
data class WithdrawItem(val balance: BalanceModel) : HomeUiItem() {
    override val key get() = balance.id
}

/** An operation offered on a balance (e.g. its history). */
data class BalanceOperationItem(val balanceId: Long, val title: String) : HomeUiItem() {
    /**
     * A balance can offer several operations, so the key pairs the balance id with the title. Two
     * operations with the same title on one balance get equal keys.
     */
    override val key get() = balanceId to title
}

/** The balances could not be had: their message, with a retry. */
data class BalanceErrorItem(val message: String) : HomeUiItem() {
    /**
     * A constant key, the same for every error item whatever its message.
     */
    override val key get() = "balanceError"
}

/** Says that the balances shown are being brought up to date. */
data class BalancesRefreshMessageItem(val message: String) : HomeUiItem() {
    override val key get() = "balancesRefresh"
}

/** A balance: its title, amount in the company's currency and description; a tap hands it to [onClick]. */
fun balanceDelegate(onClick: (BalanceModel) -> Unit) = adapterDelegate<BalanceRowItem, DiffItem>(R.layout.item_home_text) {
    val title = itemView.findViewById<TextView>(R.id.homeItemTitle)
    val text = itemView.findViewById<TextView>(R.id.homeItemText)
    itemView.setOnClickListener { onClick(item.balance) }
    bind {
        // The amount is printed with toPlainString, so there is no exponent form: 1E+3 shows as
        // 1000. trim drops the trailing space when the currency symbol is empty.
        title.text = "${item.balance.title}: ${item.balance.balance.toPlainString()} ${CurrencyPref.symbol}".trim()
        text.text = item.balance.description
        text.isVisible = item.balance.description.isNotEmpty()
    }
}

fun withdrawDelegate(onClick: (BalanceModel) -> Unit) = adapterDelegate<WithdrawItem, DiffItem>(R.layout.item_home_button) {
    // There is no bind step: the button's look comes from the layout alone, and the item only
    // decides what the tap hands on.
    itemView.setOnClickListener { onClick(item.balance) }
}

fun balanceOperationDelegate(onClick: (BalanceOperationItem) -> Unit, onAction: (BalanceOperationItem) -> Unit) =
    adapterDelegate<BalanceOperationItem, DiffItem>(R.layout.item_home_text) {
        val text = itemView.findViewById<TextView>(R.id.homeItemText)
        itemView.findViewById<TextView>(R.id.homeItemTitle).isVisible = false
        itemView.setOnClickListener { onClick(item) }
        // Returning true consumes the long press, so the click does not fire as well.
        itemView.setOnLongClickListener { onAction(item); true }
        bind { text.text = item.title }
    }

fun balanceErrorDelegate(onRetry: (BalanceErrorItem) -> Unit) = adapterDelegate<BalanceErrorItem, DiffItem>(R.layout.item_home_text) {
    val text = itemView.findViewById<TextView>(R.id.homeItemText)
    itemView.findViewById<TextView>(R.id.homeItemTitle).isVisible = false
    itemView.setOnClickListener { onRetry(item) }
    bind { text.text = item.message }
}

fun balancesRefreshMessageDelegate() = adapterDelegate<BalancesRefreshMessageItem, DiffItem>(R.layout.item_home_text) {
    val text = itemView.findViewById<TextView>(R.id.homeItemText)
    itemView.findViewById<TextView>(R.id.homeItemTitle).isVisible = false
    bind { text.text = item.message }
}
