package loadingdelegates

import adapters.LoadingItem
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate

/** The loading row of a list. */
object LoadingDelegates {
    fun create() = adapterDelegate<LoadingItem, Any>(R.layout.item_loading) {}
}
