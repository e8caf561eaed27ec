/*
 * Screen state: categories start as Loading, and the list inside Success may be null.
 */
package cards.baranka.presentation.screens.marketplace.offersscreen

import cards.baranka.data.dataModels.MarketplaceCategories
import cards.baranka.framework.Resource

data class MarketplaceOffersScreenViewState(
    var categories: Resource<out List<MarketplaceCategories.Items>?> = Resource.Loading,
    val errorText: Resource<String> = Resource.Loading,
)
