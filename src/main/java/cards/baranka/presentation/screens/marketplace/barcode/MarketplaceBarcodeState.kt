/*
 * Holds the screen state; cashback info stays Loading until the view model replaces it.
 */
package cards.baranka.presentation.screens.marketplace.barcode

import cards.baranka.data.dataModels.MarketplaceCashbackInfo
import cards.baranka.framework.Resource

data class MarketplaceBarcodeState(
    val cashBackInfo: Resource<MarketplaceCashbackInfo> = Resource.Loading
)
