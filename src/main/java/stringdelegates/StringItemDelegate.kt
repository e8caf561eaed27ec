/*
 * A text row, with an optional subtitle and order id, and its delegate for item_home_text. The
 * delegate puts the text in the title and the subtitle below it. A click passes the whole row, so
 * the caller can act on orderId.
 */
package stringdelegates

import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate

/** A text row: a heading (no order) or an order's line ([orderId]). */
data class StringItem(val text: String, val subtitle: String? = null, val orderId: String? = null)

fun stringItemAdapterDelegate(onClick: (StringItem) -> Unit) = adapterDelegate<StringItem, Any>(R.layout.item_home_text) {
    val title = itemView.findViewById<TextView>(R.id.homeItemTitle)
    val text = itemView.findViewById<TextView>(R.id.homeItemText)
    itemView.setOnClickListener { onClick(item) }
    bind {
        title.text = item.text
        text.text = item.subtitle
        // A null or empty subtitle hides the second line, so headings show only their title.
        text.isVisible = !item.subtitle.isNullOrEmpty()
    }
}
