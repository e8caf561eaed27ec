/*
 * Screen state holding the offer as a Resource, which starts as Loading until a fetch finishes.
 */
package cards.baranka.presentation.screens.marketplace.offerdetails

import cards.baranka.data.dataModels.MarketplaseOfferData
import cards.baranka.framework.Resource

data class MarketplaceOfferDetailState(
    val offerDetails: Resource<MarketplaseOfferData> = Resource.Loading
)
