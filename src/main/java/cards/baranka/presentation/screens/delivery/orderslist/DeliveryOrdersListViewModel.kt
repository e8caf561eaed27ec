/*
 * Runs the paged list of available delivery orders around a Paginator store. refresh and
 * loadNextPage send actions to the store, and its rendered state is copied into the view state.
 * Each LoadPage effect takes one location fix and then requests that page near the fix. The result
 * goes back to the store as NewPage or PageError.
 */
package cards.baranka.presentation.screens.delivery.orderslist

import android.location.Location

import cards.baranka.data.dataModels.DeliveryOrders
import cards.baranka.data.repo.TaxiRepo
import cards.baranka.framework.ErrorHandlerLocal
import cards.baranka.framework.arch.BaseViewModel
import cards.baranka.framework.arch.handleError
import cards.baranka.presentation.custom_views.Paginator

import io.nlopez.smartlocation.SmartLocation

import kotlinx.coroutines.launch

class DeliveryOrdersListViewModel(val repo: TaxiRepo,
                                   val errorHandler: ErrorHandlerLocal,
                                   val location: SmartLocation) : BaseViewModel<DeliveryOrdersListViewState>(DeliveryOrdersListViewState()) {

    private lateinit var position: Location
    /**
     * Set from meta.total of the latest successful response; starts at 1.
     */
    var pageCount = 1
    private val ITEMS_PER_PAGE = 10
    private val paginator = Paginator.Store<DeliveryOrders.DeliveryOrderItem>()

    init {
        paginator.render = {
            updateState { copy(paginatorState = it) }
        }

        disposable.add(
            paginator.sideEffects.subscribe {
                when (it) {
                    is Paginator.SideEffect.LoadPage -> loadNewPage(it.currentPage)
                    is Paginator.SideEffect.ErrorEvent -> errorHandler.invoke(it.error)
                }
            }
        )

        // Runs only after render and the side-effect subscription are in place, so the first
        // load's state and LoadPage are handled.
        refresh()
    }

    fun refresh() {
        paginator.proceed(Paginator.Action.Refresh)
    }

    fun loadNextPage() {
        paginator.proceed(Paginator.Action.LoadMore)
    }

    // Takes a single location fix, then requests the page of orders near that position
    private fun loadNewPage(currentPage: Int) {
        location.location().oneFix().start {
            // Kept for the request below; a page request goes out only after a fix arrives.
            position = it
            scope.launch {
                repo.getAvailableDeliveryOrders(ITEMS_PER_PAGE, currentPage, position.latitude.toString(), position.longitude.toString())
                    .onSuccess {
                        pageCount = it.meta.total
                        paginator.proceed(Paginator.Action.NewPage(currentPage, it.items))
                    }.onFailure {
                        handleError(it)
                        // Reported first, then passed to the store as the error of this page
                        // request.
                        paginator.proceed(Paginator.Action.PageError(it))
                    }
            }
        }
    }
}
