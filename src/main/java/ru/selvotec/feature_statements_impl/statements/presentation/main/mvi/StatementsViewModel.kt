/*
 * Keeps the statements screen's state in an Orbit container, loads statements page by page from
 * the repository, and posts one-shot navigation effects. Creating the container starts the first
 * page load, and the screen's onCreate adds the signing and approval counts. The loading flags act
 * as guards, so that refresh and load-more do not overlap a running page load. loadPage is the
 * only place that clears the flags and moves the page number forward.
 */
package ru.selvotec.feature_statements_impl.statements.presentation.main.mvi

import base.BaseOrbitViewModel
import org.orbitmvi.orbit.Container as ViewModelContainer
import org.orbitmvi.orbit.viewmodel.container as createContainer
import org.orbitmvi.orbit.ContainerHost
import repository.StatementsRepository
import events.toUiEvent
import items.StatementItem
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import result.RequestResult

class StatementsViewModel(
    statementsRepository: StatementsRepository,
) : BaseOrbitViewModel(), ContainerHost<StatementsState, StatementsEffect> {
    private val statementsRepository: StatementsRepository = statementsRepository

    /**
     * The onCreate hook runs loadStatements with the initial empty state, so the first page loads
     * without any call from the screen.
     */
    override val container: ViewModelContainer<StatementsState, StatementsEffect> = createContainer(
        StatementsState(),
        onCreate = { loadStatements() },
    )

    /** The screen is ready: the counts of statements awaiting the user. */
    fun onCreate() {
        intent { loadCounts() }
    }

    /** A pull: the first page again, and the counts. */
    fun onRefresh() {
        intent {
            if (state.loadingState.isLoading) return@intent
            // A new LoadingFlags replaces both flags, so isLoading becomes false here, and
            // loadPage resets both once the request finishes.
            reduce { state.copy(loadingState = StatementsState.LoadingFlags(isRefreshing = true)) }
            loadCounts()
            loadPage(1)
        }
    }

    /** The list's end is in sight: the next page, unless one loads or the last came. */
    fun onLoadMore() {
        intent {
            if (state.loadingState.isLoading || state.loadingState.isRefreshing || state.endReached) return@intent
            // For example, if page 2 is the last one loaded, this requests page 3, and the
            // isLoading flag makes repeated scroll triggers return early until it ends.
            reduce { state.copy(loadingState = StatementsState.LoadingFlags(isLoading = true)) }
            loadPage(state.page + 1)
        }
    }

    fun onTemplatesClick() {
        intent { postSideEffect(StatementsEffect.Templates) }
    }

    fun onSignableClick() {
        intent { postSideEffect(StatementsEffect.Signable) }
    }

    fun onApprovedClick() {
        intent { postSideEffect(StatementsEffect.Approved) }
    }

    fun onNotificationsClick() {
        intent { postSideEffect(StatementsEffect.Notifications) }
    }

    fun onChoseCompanyClick() {
        intent { postSideEffect(StatementsEffect.Companies) }
    }

    fun onStatementClick(item: StatementItem) {
        intent {
            // The clicked item is looked up by id in the current state, so a click on an item that
            // a refresh has already replaced posts nothing.
            val statement = state.items.firstOrNull { it.id == item.id } ?: return@intent
            postSideEffect(StatementsEffect.Details(statement))
        }
    }

    private fun loadStatements() {
        intent {
            reduce { state.copy(loadingState = StatementsState.LoadingFlags(isLoading = true)) }
            loadPage(1)
        }
    }

    /** The page after those loaded (page 1 replaces them); the loading ends either way. */
    private suspend fun SimpleSyntax<StatementsState, StatementsEffect>.loadPage(page: Int) {
        when (val result = statementsRepository.getStatements(page)) {
            is RequestResult.Success -> reduce {
                // Page 1 replaces the list and later pages append to it: 40 items plus a page of
                // 20 gives 60. An empty page sets endReached, which stops onLoadMore, but page
                // still advances to that number.
                state.copy(
                    items = if (page == 1) result.data else state.items + result.data,
                    page = page,
                    endReached = result.data.isEmpty(),
                    loadingState = StatementsState.LoadingFlags(),
                )
            }
            is RequestResult.Failure -> {
                // Clearing the flags reopens both guards, and page stays unchanged, so the next
                // load-more retries the same page. An error is shown only when toUiEvent maps it
                // to a non-null event.
                reduce { state.copy(loadingState = StatementsState.LoadingFlags()) }
                result.error.toUiEvent()?.let(::sendEvent)
            }
            // A Loading result leaves the flags as they are.
            RequestResult.Loading -> Unit
        }
    }

    /**
     * On anything but Success the previous counts stay in the state.
     */
    private suspend fun SimpleSyntax<StatementsState, StatementsEffect>.loadCounts() {
        val result = statementsRepository.getCounts()
        if (result is RequestResult.Success) {
            reduce { state.copy(signableCount = result.data.awaitingSigningCount, approvedCount = result.data.awaitingApproveCount) }
        }
    }
}
