/*
 * Loads act counts for three signing stages through the repository and turns them into state
 * groups, or turns failures into view events. Both resume and onRefreshData run loadActsInfo
 * inside an Orbit intent. They differ only in the forceUpdate flag they pass, and a refresh also
 * hides loading afterwards. Group clicks leave through the Orbit side-effect stream, while back
 * clicks go through a separate conflated channel.
 */
package ru.selvotec.feature_documents_impl.acts.presentation.groups.mvi

import ru.selvotec.feature_documents_impl.acts.presentation.groups.mvi.ActGroupsEffect as ActsGroupsSideEffect
import bs.ActsGroupsState
import timber.log.Timber
import result.Result
import apiresult.ApiResult
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import viewevent.ViewEvent
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core.presentation.PendingDocumentCountSyncRequester
import ru.selvotec.core_utils.toStringResource as toUiText
import ru.selvotec.feature_documents_impl.acts.presentation.groups.model.ActGroupsType
import wr.ActsRepository
import wr.FetchActsInfo
import base.BaseOrbitViewModel

class ActsGroupsViewModel(
    private val repository: ActsRepository,
) : BaseOrbitViewModel(), ContainerHost<ActsGroupsState, ActsGroupsSideEffect> {

    override val container = container<ActsGroupsState, ActsGroupsSideEffect>(
        ActsGroupsState()
    )

    /**
     * Takes the intent's SimpleSyntax so it can reduce state and post side effects from outside
     * the intent lambda.
     */
    private suspend fun loadActsInfo(
        reduce: SimpleSyntax<ActsGroupsState, ActsGroupsSideEffect>,
        isForce: Boolean,
    ) {
        // The request gets the repository itself plus the force flag, and its third argument is
        // null.
        val result = repository.executeRequest(
            FetchActsInfo(
                repository = repository,
                forceUpdate = isForce,
                null
            )
        )
        // Logs every unwrapped repository result under the base view model tag
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")

        if (result is Result.Success) {
            reduce.reduce {
                // Groups keep this fixed order: employee signature, company signature, then
                // signed.
                state.copy(
                    groups = listOf(
                        ActGroupsType.PENDING_EMPLOYEE_SIGNATURE to result.data.pendingEmployeeSignature,
                        ActGroupsType.PENDING_COMPANY_SIGNATURE to result.data.pendingCompanySignature,
                        ActGroupsType.SIGNED to result.data.done,
                    )
                )
            }
            // Runs only after a successful reduce, and skipCache mirrors isForce, so a pull also
            // refreshes the pending-count sync without the cache.
            PendingDocumentCountSyncRequester.requestSync(
                documentType = PendingDocumentCountSyncRequester.DocumentType.ACT,
                skipCache = isForce,
            )
            return
        }
        // A result that is neither Success nor Failure ends the call with no state change or
        // event.
        if (result !is Result.Failure) return
        // CancelledFailure is deliberately left without any event.
        when (val error = result.error) {
            is ApiResult.ValidationFailure -> {
                val ve = error.apiError
                val fields = ve.fields
                if (fields != null) {
                    val firstField = fields.firstOrNull()
                    // Falls back from the first field's first message to detail, then to an empty
                    // string, e.g. fields [] with detail "X" gives "X".
                    val messageToShow = firstField?.messages?.firstOrNull()
                        ?: ve.detail
                        ?: ""

                    postEvent(ViewEvent.ShowValidationErrors(
                        fields,
                        messageToShow.toUiText(),
                    ))
                } else {
                    // With no fields and no title or detail, there is nothing to show, so loading
                    // is only hidden.
                    if (ve.title.isNullOrEmpty() && ve.detail.isNullOrEmpty()) {
                        postEvent(ViewEvent.HideLoading)
                    } else {
                        postEvent(ViewEvent.ShowErrorEvent(ErrorEvent(ve.title ?: "", ve.detail ?: "")))
                    }
                }
            }

            is ApiResult.NetworkFailure -> postEvent(ViewEvent.ShowError)

            is ApiResult.ExceptionFailure ->
                ErrorHandler.handle(
                    throwable = error.throwable,
                    actionText = null,
                    onNetworkError = { postEvent(ViewEvent.ShowError) },
                    onClientError = { postEvent(ViewEvent.HideLoading) },
                    onServerError = { postEvent(ViewEvent.HideLoading) },
                    onDefaultError = { postEvent(ViewEvent.ShowError) }
                )

            is ApiResult.CancelledFailure -> Unit
        }
    }

    /**
     * CONFLATED keeps only the latest undelivered value, so several quick back taps before
     * collection collapse into one close.
     */
    private val close = Channel<Unit>(Channel.CONFLATED)

    /** The screen is to close. */
    val closeEvents: Flow<Unit> get() = close.receiveAsFlow()

    /** Back on the screen: the counts (from the cache when there). */
    fun resume() {
        intent { loadActsInfo(this, false) }
    }

    /** A pull: the counts from the server. */
    fun onRefreshData() {
        intent {
            loadActsInfo(this, true)
            // Posted after the load whatever its outcome, so some failure paths hide loading
            // twice.
            postEvent(ViewEvent.HideLoading)
        }
    }

    fun onGroupClicked(type: ActGroupsType) {
        // Passes only the group's id to the acts screen.
        intent { postSideEffect(ActsGroupsSideEffect.OpenActs(type.id)) }
    }

    fun onBackClicked() {
        // trySend does not suspend, so it can be called from a plain click handler outside a
        // coroutine.
        close.trySend(Unit)
    }
}
