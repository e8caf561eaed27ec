/*
 * Loads taxes page by page from TaxesInteractor and publishes them as TaxesState through an Orbit
 * container. Paging progress is kept in plain mutable fields outside the state: the accumulated
 * list, the current and total page counts, and a busy flag. The initial load, refresh and loadMore
 * each call loadNextPage and then updateState, which copies the accumulated list into the state. A
 * failed load sends UI events and leaves the existing list as it was.
 */
package ru.selvotec.feature_taxes.presentation.list

import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import base.BaseOrbitViewModel
import events.UiEvent
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.core_domain.model.ApiFailure
import ru.selvotec.core_domain.model.ApiResult
import ru.selvotec.core_utils.formatErrorMessage as formatMessage
import ru.selvotec.feature_taxes.domain.model.TaxModel
import timber.log.Timber

class TaxesViewModel(
    private val interactor: TaxesInteractor
) : BaseOrbitViewModel(), ContainerHost<TaxesState, TaxesEffect> {

    override val container: Container<TaxesState, TaxesEffect> = container(
        initialState = TaxesState(emptyList(), LoadingState.LOADED, false),
        onCreate = {
            intent {
                // The first load shows the full progress overlay instead of the pull-to-refresh
                // spinner.
                reduce { state.copy(loadingState = LoadingState.LOADING) }
                loadNextPage()
                updateState()
            }
        }
    )

    /**
     * Null means no page has loaded yet, which refresh uses to tell success from failure.
     */
    var taxes: List<TaxModel>? = null
    var currentPage = 0
    /**
     * Stays 0 until a page succeeds, so loadMore does nothing before that, because 0 >= 0.
     */
    var totalPages = 0
    /**
     * Set for the whole request, so refresh and loadMore are skipped while a load is in flight.
     */
    var isLoading = false

    private suspend fun loadNextPage() {
        isLoading = true
        // Pages start at 1. For example, with currentPage 2 this requests page 3.
        val page = currentPage + 1
        val result = interactor.getTaxes(page)
        Timber.tag("BaseOrbitViewModel").d("unwrap: result $result")
        when (result) {
            is ApiResult.Success -> {
                val data = result.data
                val loaded = taxes
                // Items are appended after earlier pages, and currentPage advances only on
                // success.
                taxes = if (loaded != null) loaded + data.items else data.items
                currentPage = page
                totalPages = data.totalPages
            }
            is ApiResult.Loading -> Unit
            is ApiResult.Error -> when (val failure = result.failure) {
                is ApiFailure.Api -> {
                    val error = failure.error
                    val message = error.message
                    error.validationErrors?.let { fields ->
                        val text = fields.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                        sendEvent(UiEvent.ValidationError(fields, formatMessage(text)))
                    } ?: run {
                        val title = error.title
                        // A title or a message alone is enough; for example, a null title with the
                        // message "x" shows ShowError("", "x").
                        val event = if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                            UiEvent.ShowError(ErrorEvent(title ?: "", message ?: ""))
                        } else {
                            UiEvent.GenericError
                        }
                        sendEvent(event)
                    }
                }
                is ApiFailure.Network -> sendEvent(UiEvent.NetworkError)
                is ApiFailure.Http -> ErrorHandler.handle(
                    failure.error,
                    actionText = null,
                    { sendEvent(UiEvent.NetworkError) },
                    { sendEvent(UiEvent.GenericError) },
                    { sendEvent(UiEvent.ServerError) },
                    { sendEvent(UiEvent.GenericError) }
                )
                is ApiFailure.Other -> sendEvent(UiEvent.GenericError)
            }
        }
        isLoading = false
    }

    private suspend fun SimpleSyntax<TaxesState, TaxesEffect>.updateState() {
        // Also ends both loading indicators, so every path through the intents finishes in the
        // LOADED, not-refreshing state.
        reduce {
            state.copy(
                items = (taxes ?: emptyList()).map { tax ->
                    tax.toViewModel()
                },
                loadingState = LoadingState.LOADED,
                isRefreshing = false
            )
        }
    }

    /** A pull: the taxes are loaded again from the first page. */
    fun refresh() = intent {
        if (isLoading) return@intent
        reduce { state.copy(isRefreshing = true) }
        val previousTaxes = taxes
        val previousPage = currentPage
        // Clearing the fields makes loadNextPage fetch page 1 and start a fresh list.
        taxes = null
        currentPage = 0
        loadNextPage()
        // A failed refresh leaves taxes null, so the old list and page are put back. For example,
        // a user on page 3 whose refresh fails keeps all three pages.
        if (taxes == null) {
            taxes = previousTaxes
            currentPage = previousPage
        }
        updateState()
    }

    /** The next page, when there is one. */
    fun loadMore() = intent {
        if (isLoading || currentPage >= totalPages) return@intent
        loadNextPage()
        updateState()
    }
}
