package transactions

import android.widget.TextView
import applicationsui.ApplicationItem
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem

/** An application (operation) row: title, description and amount; a tap hands it to [onClick]. */
fun transactionsDelegate(onClick: (ApplicationItem) -> Unit) = adapterDelegate<ApplicationItem, DiffItem>(R.layout.item_home_text) {
    val title = itemView.findViewById<TextView>(R.id.homeItemTitle)
    val text = itemView.findViewById<TextView>(R.id.homeItemText)
    itemView.setOnClickListener { onClick(item) }
    bind {
        title.text = "${item.title}  ${item.amount.toPlainString()}"
        text.text = item.description
    }
}
