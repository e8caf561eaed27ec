package moredelegates

import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import moremenu.MenuItem
import recycler.ListItem

/** The line between two sections (the one before the section of [type]). */
data class ThinDividerItem(val type: String) : ListItem

/** Room at the end of the list. */
object BottomPlaceholderItem : ListItem

/** A row of the More tab; a tap hands it to [onClick]. */
fun moreMenuItemDelegate(onClick: (MenuItem) -> Unit) = adapterDelegate<MenuItem, ListItem>(R.layout.item_more_menu) {
    val title = itemView.findViewById<TextView>(R.id.tvMoreMenuTitle)
    val subtitle = itemView.findViewById<TextView>(R.id.tvMoreMenuSubtitle)
    itemView.setOnClickListener { onClick(item) }
    bind {
        title.text = item.title
        subtitle.text = item.subtitle
        subtitle.isVisible = !item.subtitle.isNullOrEmpty()
    }
}

fun thinDividerDelegate() = adapterDelegate<ThinDividerItem, ListItem>(R.layout.item_thin_divider) {}
