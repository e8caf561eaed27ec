package ru.selvotec.feature_documents_impl.acts.presentation.groups.mvi

import bs.ActsGroupsSideEffect
import bs.ActsGroupsState
import ck.LogFormatter
import en.Result
import fn.ApiResult
import j40.h_2
import km.ViewEvent
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core.presentation.PendingDocumentCountSyncRequester
import ru.selvotec.core_utils.toUiText
import ru.selvotec.feature_documents_impl.acts.presentation.groups.model.ActGroupsType
import wr.ActsRepository
import wr.FetchActsInfo
import xr.BaseViewModel

class ActsGroupsViewModel(
    private val repository: ActsRepository,
    handle: h_2,
) : BaseViewModel(handle), ContainerHost<ActsGroupsState, ActsGroupsSideEffect> {

    override val container = container<ActsGroupsState, ActsGroupsSideEffect>(
        ActsGroupsState()
    )

    /**
     * isForce is passed both as the fetch's forceUpdate and as the count sync's skipCache.
     */
    private suspend fun loadActsInfo(
        reduce: SimpleSyntax<ActsGroupsState, ActsGroupsSideEffect>,
        isForce: Boolean,
    ) {
        val result = repository.executeRequest(
            FetchActsInfo(
                repository = repository,
                forceUpdate = isForce,
                null
            )
        )
        // Logs every unwrapped repository result under the base view model tag
        ga0.a_2.a.e(LogFormatter.tagged(ga0.a_2.a, "BaseOrbitViewModel", "unwrap: result ", result))

        if (result is Result.Success) {
            reduce.reduce {
                // Groups are always listed in this fixed order: employee signature, company
                // signature, signed.
                state.copy(
                    groups = listOf(
                        ActGroupsType.PENDING_EMPLOYEE_SIGNATURE to result.data.pendingEmployeeSignature,
                        ActGroupsType.PENDING_COMPANY_SIGNATURE to result.data.pendingCompanySignature,
                        ActGroupsType.SIGNED to result.data.signed,
                    )
                )
            }
            // Pending act counts are synced only after a successful load. A forced reload also
            // skips the count cache.
            PendingDocumentCountSyncRequester.requestSync(
                documentType = PendingDocumentCountSyncRequester.DocumentType.ACT,
                skipCache = isForce,
            )
            return
        }
        // A result that is neither Success nor Failure ends here without sending any view event.
        if (result !is Result.Failure) return
        when (val error = result.error) {
            is ApiResult.ValidationFailure -> {
                val ve = error.apiError
                val fields = ve.fields
                if (fields != null) {
                    val firstField = fields.firstOrNull()
                    // The global message is the first message of the first field, then the detail,
                    // then an empty string. An empty fields list has no first field, so the detail
                    // is used.
                    val messageToShow = firstField?.messages?.firstOrNull()
                        ?: ve.detail
                        ?: ""

                    sendViewEvent(ViewEvent.ShowValidationErrors(
                        fieldErrors = fields,
                        globalError = messageToShow.toUiText(),
                    ))
                } else {
                    // When neither title nor detail has text, only the loader is hidden and no
                    // error is shown.
                    if (ve.title.isNullOrEmpty() && ve.detail.isNullOrEmpty()) {
                        sendViewEvent(ViewEvent.HideLoading)
                    } else {
                        sendViewEvent(ViewEvent.ShowErrorEvent(ErrorEvent(ve.title ?: "", ve.detail ?: "")))
                    }
                }
            }

            is ApiResult.NetworkFailure -> sendViewEvent(ViewEvent.ShowLoading)

            is ApiResult.ExceptionFailure ->
                ErrorHandler.handleError(
                    throwable = error.exception,
                    context = null,
                    onErrorAction = { sendViewEvent(ViewEvent.ShowError) },
                    onCancelAction = { sendViewEvent(ViewEvent.HideLoading) },
                    onServerErrorAction = { sendViewEvent(ViewEvent.HideLoading) },
                    onTokenRefreshed = { sendViewEvent(ViewEvent.ShowSuccess) }
                )

            is ApiResult.CancelledFailure -> Unit
        }
    }
}
