package cards.baranka.presentation.screens.marketplace.offerslist.recycler

import cards.baranka.data.dataModels.MarkerplaceOffers

/**
 * Only the listed fields count; a change in any other field never makes two items differ.
 */
fun MarkerplaceOffers.Item.isSame(other: MarkerplaceOffers.Item) =
    id == other.id && name == other.name && description == other.description && cashbackPercent == other.cashbackPercent &&
        cashbackBalance == other.cashbackBalance && location == other.location && contacts == other.contacts
