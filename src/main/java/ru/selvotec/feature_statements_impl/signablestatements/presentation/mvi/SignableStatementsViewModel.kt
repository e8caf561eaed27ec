/*
 * Holds the paged list of statements available for signing and drives the first load,
 * pull-to-refresh and page appending through one repository call that takes an optional page
 * token. The container starts from a default state and runs the first load on creation. Each
 * successful fetch stores the next page token, which loadMore passes back, and a null token ends
 * paging. The isLoading and isRefreshing flags keep these fetches from overlapping. A failure only
 * clears its flag and forwards an event through sendEvent, while a click is resolved against the
 * current list and emitted as a one-off side effect.
 */
package ru.selvotec.feature_statements_impl.signablestatements.presentation.mvi

import base.BaseOrbitViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import items.StatementItem
import events.toUiEvent
import result.fold
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import repositories.SignableStatementsRepository

@HiltViewModel
internal class SignableStatementsViewModel @Inject constructor(
    private val repository: SignableStatementsRepository,
) : BaseOrbitViewModel(), ContainerHost<SignableStatementsState, SignableStatementsEffect> {

    override val container = container<SignableStatementsState, SignableStatementsEffect>(
        SignableStatementsState(),
        onCreate = { loadStatements() },
    )

    fun loadMore() = intent(false) {
        val currentPageToken = state.pageToken
        // A null token means the last fetched page had no next page, so nothing more is requested;
        // for example, after a first page whose nextPageToken is null, reaching the end of the
        // list does nothing.
        if (state.isLoading || state.isRefreshing || currentPageToken == null) return@intent
        reduce { state.copy(isLoading = true) }

        repository.fetchSignableStatements(currentPageToken).fold(
            onSuccess = { newPage ->
                reduce {
                    state.copy(
                        isLoading = false,
                        statements = state.statements + newPage.items,
                        pageToken = newPage.nextPageToken,
                    )
                }
            },
            onError = { failure ->
                reduce { state.copy(isLoading = false) }
                failure.toUiEvent()?.let(::sendEvent)
            },
        )
    }

    fun refreshStatements() = intent(false) {
        // Returns early while isLoading is set, so a refresh asked for during the first load or an
        // append is dropped, not queued.
        if (state.isRefreshing || state.isLoading) return@intent

        reduce { state.copy(isRefreshing = true) }
        repository.fetchSignableStatements().fold(
            onSuccess = { page ->
                reduce {
                    state.copy(
                        isRefreshing = false,
                        statements = page.items,
                        pageToken = page.nextPageToken,
                    )
                }
            },
            onError = { failure ->
                reduce { state.copy(isRefreshing = false) }
                failure.toUiEvent()?.let(::sendEvent)
            },
        )
    }

    fun onStatementClicked(item: StatementItem) = intent(false) {
        // Looks the item up by id in the current state so the effect carries the full statement; a
        // click on an id no longer in the list is ignored.
        val statement = state.statements.firstOrNull { it.id == item.id } ?: return@intent
        postSideEffect(SignableStatementsEffect.StatementClicked(statement))
    }

    private fun loadStatements() = intent(false) {
        reduce { state.copy(isLoading = true) }

        repository.fetchSignableStatements().fold(
            onSuccess = { page ->
                reduce {
                    state.copy(
                        isLoading = false,
                        statements = page.items,
                        pageToken = page.nextPageToken,
                    )
                }
            },
            onError = { failure ->
                reduce { state.copy(isLoading = false) }
                failure.toUiEvent()?.let(::sendEvent)
            },
        )
    }
}
