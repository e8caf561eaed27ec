/*
 * Loads cashback info for one offer id and publishes it as state, starting the fetch on
 * construction. It also keeps the window brightness to restore when the screen closes.
 */
package cards.baranka.presentation.screens.marketplace.barcode

import cards.baranka.data.repo.JpromoRepo
import cards.baranka.framework.Resource
import cards.baranka.framework.arch.BaseViewModel
import cards.baranka.framework.arch.handleError

import kotlinx.coroutines.launch

class MarketplaceBarcodeViewModel(val id: Int, val repo: JpromoRepo) :
    BaseViewModel<MarketplaceBarcodeState>(MarketplaceBarcodeState()) {

    /**
     * Kept in the view model so it outlives the fragment view and is restored in onDestroyView.
     */
    var previousScreenBrightness = DEFAULT_BRIGHTNESS_LEVEL

    init {
        refresh()
    }


    fun refresh() {
        scope.launch {
            repo.getCashbackInfo(id).apply {
                onSuccess {
                    updateState {
                        state.copy(cashBackInfo = Resource.Success(it))
                    }
                }.onFailure {
                    // On failure the error is reported and the state set to Empty, so the screen
                    // keeps its spinner and shows no barcode.
                    handleError(it)
                    updateState {
                        state.copy(cashBackInfo = Resource.Empty)
                    }
                }
            }
        }
    }

}
