/*
 * Wraps a Paginator.Store. Actions go in through proceed, the store's render callback copies its
 * state into the view state, and its side effects drive loading. A LoadPage effect launches a repo
 * request for that page and feeds back either NewPage or PageError. An ErrorEvent effect shows
 * errorHandler's text as a long toast.
 */
package cards.baranka.presentation.screens.marketplace.offerslist

import android.content.Context
import android.widget.Toast
import cards.baranka.data.dataModels.Coordinates
import cards.baranka.data.dataModels.MarkerplaceOffers
import cards.baranka.data.repo.JpromoRepo
import cards.baranka.framework.ErrorHandlerLocal
import cards.baranka.framework.arch.BaseViewModel
import cards.baranka.presentation.custom_views.Paginator
import kotlinx.coroutines.launch

/**
 * The offers of one marketplace category, page by page, nearest to the position the offers screen
 * saved in [Coordinates].
 */
class MarketplaceOffersListViewModel(
    val categoryId: Int,
    val repo: JpromoRepo,
    val errorHandler: ErrorHandlerLocal,
    val context: Context
) : BaseViewModel<MarketplaceOffersListViewState>(MarketplaceOffersListViewState()) {

    /**
     * Page size sent with every request.
     */
    private val ITEMS_PER_PAGE = 10
    private val paginator = Paginator.Store<MarkerplaceOffers.Item>()

    init {
        // Wired before the first refresh so the initial state reaches the view state.
        paginator.render = { updateState { copy(paginatorState = it) } }
        // Subscribed before refresh() below, so the first LoadPage effect isn't missed.
        disposable.add(
            paginator.sideEffects.subscribe {
                when (it) {
                    is Paginator.SideEffect.LoadPage -> loadNewPage(it.currentPage)
                    is Paginator.SideEffect.ErrorEvent -> Toast.makeText(context, errorHandler(it.error), Toast.LENGTH_LONG).show()
                }
            }
        )
        refresh()
    }

    fun refresh() {
        paginator.proceed(Paginator.Action.Refresh)
    }

    fun loadNextPage() {
        paginator.proceed(Paginator.Action.LoadMore)
    }

    private fun loadNewPage(currentPage: Int) {
        scope.launch {
            // Coordinates are read when each page is requested, so every page uses the position
            // saved at that moment. For example, with lastPage 3 and currentPage 4, NewPage gets
            // an empty list.
            repo.getOffers(categoryId, Coordinates.latitude, Coordinates.longitude, ITEMS_PER_PAGE, currentPage)
                // A page past the last one is the end of the list.
                .onSuccess { paginator.proceed(Paginator.Action.NewPage(currentPage, if (currentPage > it.meta.lastPage) emptyList() else it.items)) }
                .onFailure { paginator.proceed(Paginator.Action.PageError(it)) }
        }
    }
}

/**
 * Holds only the paginator's state, which starts as Empty until the store first renders.
 */
data class MarketplaceOffersListViewState(
    val paginatorState: Paginator.State<MarkerplaceOffers.Item> = Paginator.State.Empty
)
