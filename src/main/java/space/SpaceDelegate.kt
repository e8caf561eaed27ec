package space

import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import homeui.HomeUiItem

/** Empty room between blocks, [heightDp] high. */
data class SpaceItem(val heightDp: Int) : HomeUiItem() {
    override val key get() = heightDp
}

fun spaceDelegate() = adapterDelegate<SpaceItem, DiffItem>(R.layout.item_home_space) {
    bind { itemView.layoutParams.height = (item.heightDp * itemView.resources.displayMetrics.density).toInt() }
}
