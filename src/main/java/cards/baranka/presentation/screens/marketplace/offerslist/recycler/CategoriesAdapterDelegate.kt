/*
 * Supplies the rows of the marketplace offers list. A comparison helper checks whether two offer
 * items match, and an adapter delegate binds each item's name, address and cashback text into a
 * row layout, passing taps to a callback the caller supplies.
 */
package cards.baranka.presentation.screens.marketplace.offerslist.recycler

import android.widget.TextView
import cards.baranka.R
import cards.baranka.data.dataModels.MarkerplaceOffers
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate

/**
 * True only when all seven listed fields are equal; any field of the item not named here is
 * ignored by the comparison.
 */
fun MarkerplaceOffers.Item.isSame(other: MarkerplaceOffers.Item) =
    id == other.id && name == other.name && description == other.description && cashbackPercent == other.cashbackPercent &&
        cashbackBalance == other.cashbackBalance && location == other.location && contacts == other.contacts

/** A row of the offers list: name, address and cashback of the offer; a tap opens it. */
fun CategoriesAdapterDelegate(onClick: (MarkerplaceOffers.Item) -> Unit) =
    adapterDelegate<MarkerplaceOffers.Item, Any>(R.layout.item_marketplace_offer) {
        val name = findViewById<TextView>(R.id.offerNameTv)
        val address = findViewById<TextView>(R.id.offerAddressTv)
        val cashback = findViewById<TextView>(R.id.offerCashbackTv)
        // The listener is attached once per view holder but reads item at tap time, so a recycled
        // row reports the item currently bound to it.
        itemView.setOnClickListener { onClick(item) }
        bind {
            name.text = item.name
            address.text = item.location.address
            cashback.text = getString(R.string.cashback, item.cashbackPercent)
        }
    }
