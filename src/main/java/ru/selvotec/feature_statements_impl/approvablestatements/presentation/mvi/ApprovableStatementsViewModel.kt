/*
 * Drives a screen of statements awaiting approval through an Orbit container that starts from an
 * empty ApprovableState and runs ApprovableIntent in its creation block, while loadInitial,
 * refresh and loadMore rerun that intent under state guards for paging. Approving or rejecting is
 * a two-step chain: source() must succeed first, and the id of its success value is then sent to
 * StatementsApi.changeStatus as the approve or reject confirmation id. A success launches
 * ApproveEffect or RejectEffect in the caller's EffectScope. A failure in either step becomes a
 * view event through postEvent or is handed to ErrorHandler.
 */
package ru.selvotec.feature_statements_impl.approvablestatements.presentation.mvi

import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import logging.LogFormatter
import result.Result
import result.value
import apiresult.ApiResult
import apiresult.error
import apiresult.exception
import logging.Logger as Logger2
import org.orbitmvi.orbit.ContainerHost
import base.BaseOrbitViewModel
import org.orbitmvi.orbit.Container as ViewModelContainer
import viewevent.ViewEvent
import lj.EffectScope
import lj.EffectUtils
import mx.OtpUseCase
import n10.StatementsApi
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import y00.ApprovableTexts as TextUtils
import vx.OtpRepository
import y00.ApprovableCallback1
import y00.ApprovableCallback10
import y00.ApprovableCallback11
import y00.ApprovableCallback12
import y00.ApprovableCallback13
import y00.ApprovableCallback14
import y00.ApprovableCallback15
import y00.ApprovableCallback16
import y00.ApprovableCallback2
import y00.ApprovableCallback3
import y00.ApprovableCallback4
import y00.ApprovableCallback5
import y00.ApprovableCallback6
import y00.ApprovableCallback7
import y00.ApprovableCallback8
import y00.ApprovableCallback9
import y00.ApprovableIntent
import y00.ApprovableSideEffect
import y00.ApprovableState
import y00.ApproveEffect
import y00.RejectEffect

class ApprovableStatementsViewModel(
    private val api: StatementsApi,
    repository: OtpRepository,
) : BaseOrbitViewModel(), ContainerHost<ApprovableState, ApprovableSideEffect> {

    /**
     * The repository is kept only as an OtpUseCase and is invoked as a function at the start of
     * both the approve and the reject chain.
     */
    private val source: OtpUseCase = repository

    /**
     * The creation block builds its own ApprovableIntent around the same api used by the paging
     * methods, so the first load needs no call from the screen.
     */
    override val container: ViewModelContainer<ApprovableState, ApprovableSideEffect> =
        container(ApprovableState()) { ApprovableIntent(api).reduce(this) }

    /**
     * Runs the approve chain inside the given scope, which is used only to launch ApproveEffect
     * once both calls succeed; a failure at the first step stops the chain, so changeStatus is
     * never called without a confirmation id.
     */
    suspend fun processApproveResult(
        scope: EffectScope<ApprovableState, ApprovableSideEffect>,
        id: Int,
    ) {
        // Each call obtains a fresh result, so every approval asks source() again rather than
        // reusing an earlier confirmation.
        val result = source()
        Logger2.log(LogFormatter.format(Logger2, "BaseOrbitViewModel", "unwrap: result ", result))
        // NetworkFailure only posts ShowError, CancelledFailure posts nothing at all, and any
        // other Result subtype falls to the else branch and is ignored.
        when (result) {
            is Result.Failure -> when (val failure = result.error) {
                is ApiResult.ValidationFailure -> {
                    // The flag ensures that exactly one event is posted per validation failure:
                    // field errors first, else title and detail, else just HideLoading.
                    var isHandled = false
                    // A non-null fields list counts as handled even when it is empty; for example,
                    // an empty list with detail "Bad" gives "Bad", and an empty list with null
                    // detail gives an empty string before normalize.
                    failure.error.fields?.let { fields ->
                        isHandled = true
                        // first message of the first field, otherwise the error detail
                        val fieldsError =
                            fields.firstOrNull()?.messages?.firstOrNull() ?: failure.error.detail ?: ""

                        postEvent(ViewEvent.ShowValidationErrors(fields,
                            TextUtils.normalize(fieldsError)))
                    }
                    // Reached with the flag still false only when fields is null; if just one of
                    // title or detail is present, the other is sent as an empty string.
                    if (!isHandled && (!failure.error.title.isNullOrEmpty() || !failure.error.detail.isNullOrEmpty())) {
                        isHandled = true
                        postEvent(ViewEvent.ShowErrorEvent(ErrorEvent(failure.error.title.orEmpty(),
                            failure.error.detail.orEmpty())))
                    }
                    // With no fields, title or detail, nothing is shown to the user, and the
                    // loading indicator is simply cleared.
                    if (!isHandled) {
                        postEvent(ViewEvent.HideLoading)
                    }
                }
                is ApiResult.NetworkFailure -> postEvent(ViewEvent.ShowError)
                is ApiResult.ExceptionFailure -> ErrorHandler.handle(failure.exception,
                    null,
                    ApprovableCallback1(this),
                    ApprovableCallback2(this),
                    ApprovableCallback3(this),
                    ApprovableCallback4(this))
                is ApiResult.CancelledFailure -> Unit
            }
            is Result.Success -> {
                // The confirmation id is converted to a string and passed under the approve
                // parameter name, so the same endpoint serves both the approve and the reject
                // chain.
                val response =
                    api.changeStatus(id, approveConfirmationId = result.value.id.toString())
                Logger2.log(LogFormatter.format(Logger2, "BaseOrbitViewModel", "unwrap: result ", response))
                // A failure of changeStatus goes through the same mapping as a failure of
                // source(), except that ExceptionFailure receives callbacks 5 to 8 instead of 1 to
                // 4.
                when (response) {
                    is Result.Success -> {
                        // ApproveEffect receives both the response value and the statement id, so
                        // the effect knows which row the new status belongs to.
                        EffectUtils.launch(scope, ApproveEffect(response.value, id))
                    }
                    is Result.Failure -> when (val failure = response.error) {
                        is ApiResult.ValidationFailure -> {
                            // The same single-event choice as for the first step, applied to the
                            // changeStatus error.
                            var isHandled = false
                            failure.error.fields?.let { fields ->
                                isHandled = true
                                val fieldsError =
                                    fields.firstOrNull()?.messages?.firstOrNull() ?: failure.error.detail ?: ""

                                postEvent(ViewEvent.ShowValidationErrors(fields,
                                    TextUtils.normalize(fieldsError)))
                            }
                            if (!isHandled && (!failure.error.title.isNullOrEmpty() || !failure.error.detail.isNullOrEmpty())) {
                                isHandled = true
                                postEvent(ViewEvent.ShowErrorEvent(ErrorEvent(failure.error.title.orEmpty(),
                                    failure.error.detail.orEmpty())))
                            }
                            if (!isHandled) {
                                postEvent(ViewEvent.HideLoading)
                            }
                        }
                        is ApiResult.NetworkFailure -> postEvent(ViewEvent.ShowError)
                        is ApiResult.ExceptionFailure -> ErrorHandler.handle(failure.exception,
                            null,
                            ApprovableCallback5(this),
                            ApprovableCallback6(this),
                            ApprovableCallback7(this),
                            ApprovableCallback8(this))
                        is ApiResult.CancelledFailure -> Unit
                    }
                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    /**
     * Mirrors processApproveResult step for step, but sends rejectConfirmationId, launches
     * RejectEffect on success, and passes ErrorHandler callbacks 9 to 16.
     */
    suspend fun processRejectResult(
        scope: EffectScope<ApprovableState, ApprovableSideEffect>,
        id: Int,
    ) {
        // As in the approve chain, source() is invoked again for every rejection.
        val result = source()
        Logger2.log(LogFormatter.format(Logger2, "BaseOrbitViewModel", "unwrap: result ", result))
        when (result) {
            is Result.Failure -> when (val failure = result.error) {
                is ApiResult.ValidationFailure -> {
                    var isHandled = false
                    // The field message is preferred, then detail, then an empty string, and any
                    // non-null list, even an empty one, marks the failure handled.
                    failure.error.fields?.let { fields ->
                        isHandled = true
                        // first message of the first field, otherwise the error detail
                        val fieldsError =
                            fields.firstOrNull()?.messages?.firstOrNull() ?: failure.error.detail ?: ""

                        postEvent(ViewEvent.ShowValidationErrors(fields,
                            TextUtils.normalize(fieldsError)))
                    }
                    // Only when fields is null; a missing title or detail is replaced by an empty
                    // string.
                    if (!isHandled && (!failure.error.title.isNullOrEmpty() || !failure.error.detail.isNullOrEmpty())) {
                        isHandled = true
                        postEvent(ViewEvent.ShowErrorEvent(ErrorEvent(failure.error.title.orEmpty(),
                            failure.error.detail.orEmpty())))
                    }
                    // The fallback only clears loading and shows no message.
                    if (!isHandled) {
                        postEvent(ViewEvent.HideLoading)
                    }
                }
                is ApiResult.NetworkFailure -> postEvent(ViewEvent.ShowError)
                is ApiResult.ExceptionFailure -> ErrorHandler.handle(failure.exception,
                    null,
                    ApprovableCallback9(this),
                    ApprovableCallback10(this),
                    ApprovableCallback11(this),
                    ApprovableCallback12(this))
                is ApiResult.CancelledFailure -> Unit
            }
            is Result.Success -> {
                // Reached only after source() succeeded; its id goes under the reject parameter
                // name.
                val response =
                    api.changeStatus(id, rejectConfirmationId = result.value.id.toString())
                Logger2.log(LogFormatter.format(Logger2, "BaseOrbitViewModel", "unwrap: result ", response))
                when (response) {
                    is Result.Success -> {
                        // The statement id travels with the response so that the effect can act on
                        // the rejected row.
                        EffectUtils.launch(scope, RejectEffect(response.value, id))
                    }
                    is Result.Failure -> when (val failure = response.error) {
                        is ApiResult.ValidationFailure -> {
                            var isHandled = false
                            failure.error.fields?.let { fields ->
                                isHandled = true
                                val fieldsError =
                                    fields.firstOrNull()?.messages?.firstOrNull() ?: failure.error.detail ?: ""

                                postEvent(ViewEvent.ShowValidationErrors(fields,
                                    TextUtils.normalize(fieldsError)))
                            }
                            if (!isHandled && (!failure.error.title.isNullOrEmpty() || !failure.error.detail.isNullOrEmpty())) {
                                isHandled = true
                                postEvent(ViewEvent.ShowErrorEvent(ErrorEvent(failure.error.title.orEmpty(),
                                    failure.error.detail.orEmpty())))
                            }
                            if (!isHandled) {
                                postEvent(ViewEvent.HideLoading)
                            }
                        }
                        is ApiResult.NetworkFailure -> postEvent(ViewEvent.ShowError)
                        is ApiResult.ExceptionFailure -> ErrorHandler.handle(failure.exception,
                            null,
                            ApprovableCallback13(this),
                            ApprovableCallback14(this),
                            ApprovableCallback15(this),
                            ApprovableCallback16(this))
                        is ApiResult.CancelledFailure -> Unit
                    }
                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    // h-docs: what the screen asks of its ViewModel

    /** The first page, unless it is loading or loaded. */
    fun loadInitial() = intent {
        // The page == 0 check skips the call once any page has arrived, and the isLoading check
        // skips it while the creation-block load is still running, so two first-page requests do
        // not overlap.
        if (!state.isLoading && state.page == 0) ApprovableIntent(api).reduce(this)
    }

    /** A pull: the first page again. */
    fun refresh() = intent {
        // isRefreshing is set before the intent runs, so loadMore's guard refuses to page while
        // the list is being replaced.
        reduce { state.copy(isRefreshing = true) }
        ApprovableIntent(api).reduce(this)
    }

    /** The next page near the list's end (while there is one and none loads). */
    fun loadMore() = intent {
        // page > 0 requires that a first page has loaded; for example, with page 2 loaded and
        // endReached false, the request goes to page 3.
        if (!state.isLoading && !state.isRefreshing && !state.endReached && state.page > 0) ApprovableIntent(api).reduce(this, state.page + 1)
    }

    /**
     * The clicked row is matched by id against topStatements first and then otherStatements, and
     * the instance held in state is sent rather than the item passed in; an id found in neither
     * list posts nothing.
     */
    fun handleStatementClick(item: items.StatementItem) = intent {
        (state.topStatements + state.otherStatements).firstOrNull { it.id == item.id }
            ?.let { postSideEffect(ApprovableStatementsEffect.OpenStatementDetails(it)) }
    }

    /** A failed call, said to the screen. */
    fun onFailure(event: ViewEvent) = postEvent(event)
}
