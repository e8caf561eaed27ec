/*
 * Renders a balance operation as a two-line row. The views are looked up once per holder and
 * refilled on each bind.
 */
package applications

import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import money.MoneyFormatter
import ru.selvotec.feature_applications_api.domain.model.ApplicationModel

/** An operation of a balance. */
data class BalanceApplicationItem(val application: ApplicationModel)

/** An operation: title, description and amount; a tap opens its details. */
fun applicationDelegate(onClick: (BalanceApplicationItem) -> Unit) = adapterDelegate<BalanceApplicationItem, Any>(R.layout.item_money_two_lines) {
    val title = findViewById<android.widget.TextView>(R.id.tvMoneyRowTitle)
    val text = findViewById<android.widget.TextView>(R.id.tvMoneyRowText)
    /**
     * The click reads item when tapped, so a recycled row reports the operation it is bound to at
     * that moment.
     */
    itemView.setOnClickListener { onClick(item) }
    bind {
        title.text = "${item.application.title}  ${MoneyFormatter.format(item.application.amount)}"
        text.text = item.application.description
    }
}
