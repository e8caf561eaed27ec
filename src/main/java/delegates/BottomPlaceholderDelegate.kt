package delegates

import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import moredelegates.BottomPlaceholderItem
import recycler.ListItem

/** Room at the end of a list, so its last row clears the bottom tabs. */
fun bottomPlaceholderDelegate() = adapterDelegate<BottomPlaceholderItem, ListItem>(R.layout.item_bottom_placeholder) {}
