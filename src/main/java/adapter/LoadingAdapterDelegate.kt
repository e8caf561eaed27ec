package adapter

import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import recycler.ListItem

/** The row saying that more is loading. */
object LoadingListItem : ListItem

fun loadingAdapterDelegate() = adapterDelegate<LoadingListItem, ListItem>(R.layout.item_loading) {}
