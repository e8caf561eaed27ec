package loading

import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate

/** More rows are being loaded. */
object LoadingItem

fun loadingDelegate() = adapterDelegate<LoadingItem, Any>(R.layout.item_money_loading) {}
