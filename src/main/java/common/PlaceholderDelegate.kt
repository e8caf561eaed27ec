package common

import adapters.LoadingItem
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate

/** The loading row of a list. */
fun placeholderDelegate() = adapterDelegate<LoadingItem, Any>(R.layout.item_loading) {}
