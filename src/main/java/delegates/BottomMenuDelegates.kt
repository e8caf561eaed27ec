package delegates

import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import ru.selvotec.core.presentation.dialog.menu.model.BottomMenuDividerItem
import ru.selvotec.core.presentation.dialog.menu.model.BottomMenuSelectableItem
import ru.selvotec.core_utils.resolveString

/** A bottom menu's action: its icon and title; a tap chooses it. */
fun bottomMenuSelectableItemDelegate(onClick: (BottomMenuSelectableItem) -> Unit) =
    adapterDelegate<BottomMenuSelectableItem, DiffItem>(R.layout.item_bottom_menu_selectable) {
        val title = itemView as TextView
        itemView.setOnClickListener { onClick(item) }
        bind {
            title.text = context.resolveString(item.title)
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
        }
    }

/** A line between a bottom menu's actions. */
fun dividerDelegate() = adapterDelegate<BottomMenuDividerItem, DiffItem>(R.layout.item_bottom_menu_divider) {}
