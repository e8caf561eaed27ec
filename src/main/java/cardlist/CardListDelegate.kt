package cardlist

import android.widget.LinearLayout
import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import homeui.ApplicationLinkItem
import homeui.HomeUiItem

/** The links block: a card a link. */
data class CardListItem(val links: List<ApplicationLinkItem>) : HomeUiItem() {
    override val key get() = "links"
}

/** The links as cards; a tap on one hands it to [onClick], a long tap to [onAction]. */
fun cardListDelegate(onClick: (ApplicationLinkItem) -> Unit, onAction: (ApplicationLinkItem) -> Unit) =
    adapterDelegate<CardListItem, DiffItem>(R.layout.item_home_cards) {
        val cards = itemView as LinearLayout
        bind {
            cards.removeAllViews()
            item.links.forEach { link ->
                cards.addView(TextView(context).apply {
                    text = link.title
                    setPadding(24, 24, 24, 24)
                    link.color?.let { runCatching { setTextColor(android.graphics.Color.parseColor(it)) } }
                    setOnClickListener { onClick(link) }
                    setOnLongClickListener { onAction(link); true }
                }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
    }
