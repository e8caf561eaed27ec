/*
 * Loads the marketplace categories into view state. Refresh runs once at construction and again on
 * demand. It writes Success with the returned items, or on failure shows an error message and
 * writes Empty.
 */
package cards.baranka.presentation.screens.marketplace.offersscreen

import cards.baranka.data.repo.JpromoRepo
import cards.baranka.framework.ErrorHandlerLocal
import cards.baranka.framework.Resource
import cards.baranka.framework.arch.BaseViewModel
import cards.baranka.framework.arch.showSystemMessage
import kotlinx.coroutines.launch

class MarketplaceOffersScreenViewModel(val repo: JpromoRepo, val errorHandler: ErrorHandlerLocal) :
    BaseViewModel<MarketplaceOffersScreenViewState>(
        MarketplaceOffersScreenViewState()
    ) {
    init {
        // Loading starts when the view model is created, so the screen needs no call for the first
        // result.
        refresh()
    }

    fun refresh() {
        scope.launch {
            repo.getCategories().onSuccess {
                updateState {
                    state.copy(categories = Resource.Success(it.items))
                }
            }.onFailure {
                showSystemMessage(errorHandler(it))
                updateState {
                    state.copy(categories = Resource.Empty)
                }
            }
        }
    }
}
