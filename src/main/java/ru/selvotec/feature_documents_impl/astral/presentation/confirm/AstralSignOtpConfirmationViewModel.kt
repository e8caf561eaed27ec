/*
 * Drives a screen that requests a one-time code, asks for confirmation and then checks the code
 * the user enters, keeping the screen's state and one-off effects in an Orbit container. When the
 * container is created, sendOtp runs first and fills in the title and formatted phone; confirmOtp
 * starts only after it returns, and its success starts the resend timer. resend and
 * repeatConfirmation receive the Orbit scope from their caller, so they can reduce the same state
 * or post side effects. Every call's result is logged, then split into success, loading and
 * failure, and failures are turned into view events, side effects or ErrorHandler callbacks.
 */
package ru.selvotec.feature_documents_impl.astral.presentation.confirm

import cards.baranka.R
import dm.toFormatPhone
import apiresult.ApiResult
import apiresult.error
import result.Result
import `is`.OtpInteractor
import km.ViewEvent
import kx.BaseViewModel
import kx.ViewModelState
import mx.OtpUseCase
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.selvotec.core.presentation.ErrorEvent
import kx.ErrorHandler
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.toStringResource
import timber.log.Timber
import vx.OtpRepository

/**
 * The repository and the interactor are the only data sources; everything the screen sees goes
 * through the container, sendEvent or postSideEffect.
 */
internal class AstralSignOtpConfirmationViewModel(
    otpRepository: OtpRepository,
    private val interactor: OtpInteractor,
) : BaseViewModel<AstralSignOtpConfirmationSideEffect>() {

    /**
     * The repository is kept under its OtpUseCase type, so sendOtp calls it as a function through
     * invoke with no arguments.
     */
    private val otpUseCase: OtpUseCase = otpRepository

    /**
     * The two onCreate steps are suspend calls run in sequence, so the title and phone are already
     * in state before confirmation begins; swapping them would start the resend timer before the
     * code request has finished.
     */
    override val container: Container<ViewModelState, AstralSignOtpConfirmationSideEffect> = container(
        ViewModelState(
            6,
            ViewModelState.CodeStatus.Default,
            StringResource.Empty,
            ViewModelState.Action.ResendCode(resendTimeout),
        ),
        onCreate = {
            sendOtp(this)
            confirmOtp(this)
        },
    )

    /**
     * Unlike the other handlers, this one reports validation failures as a ShowError side effect
     * built from the error title, and it has an else branch that hides loading for any other
     * failure type.
     */
    private suspend fun confirmOtp(scope: SimpleSyntax<ViewModelState, AstralSignOtpConfirmationSideEffect>) {
        val result = interactor.confirm()
        // The same loading-hide action is reused below for network failures, as the ErrorHandler
        // retry action and for unmatched failures.
        val onError: () -> Unit = { sendEvent(ViewEvent.HideLoading) }
        // Each handler logs its raw result at error level under the same tag, including successes.
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")
        when (result) {
            is Result.Success -> startResendTimer()
            is Result.Loading -> {}
            is Result.Failure -> when (val error = result.error) {
                is ApiResult.ValidationFailure -> {
                    // A null title becomes an empty string, so a ShowError effect is still posted
                    // with no text.
                    scope.postSideEffect(AstralSignOtpConfirmationSideEffect.ShowError(error.error.title ?: ""))
                }
                is ApiResult.NetworkFailure -> {
                    // Loading is hidden before the network error event is sent.
                    onError()
                    sendEvent(ViewEvent.NetworkError)
                }
                is ApiResult.ExceptionFailure -> {
                    // Only this handler passes a retry action to ErrorHandler; the other three
                    // pass null.
                    ErrorHandler.handle(
                        throwable = error.throwable,
                        retryAction = onError,
                        titleAction = { sendEvent(ViewEvent.ShowServerError) },
                        subtitleAction = { sendEvent(ViewEvent.HideLoading) },
                        closeAction = { sendEvent(ViewEvent.HideLoading) },
                        showAction = { sendEvent(ViewEvent.ShowSuccess) },
                    )
                }
                is ApiResult.CancelledFailure -> {
                    // nothing to do
                }
                else -> onError()
            }
        }
    }

    /**
     * Requests the code and, on success, stores the screen title and the formatted phone; failures
     * go only to view events and leave the state as it was.
     */
    private suspend fun sendOtp(scope: SimpleSyntax<ViewModelState, AstralSignOtpConfirmationSideEffect>) {
        val result = otpUseCase()
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")
        when (result) {
            is Result.Success -> {
                // The formatted phone is only for display; the title check below uses the raw
                // value.
                val formatPhone = result.data.phone.toFormatPhone()
                val phone = result.data.phone
                // A "+7" number of 12 characters gets the domestic title
                val titleOtp = when {
                    // For example, "+7" followed by ten digits has 12 characters and gets the
                    // domestic title, while a "+7" number with fewer digits, or one starting "+1",
                    // gets the international title.
                    phone.startsWith("+7")
                            && phone.length == 12 -> R.string.astral_sign_confirmation_title
                    else -> R.string.astral_sign_confirmation_international_title
                }
                // copy changes only the title and phone, so the code status and the resend action
                // from the initial state are kept.
                scope.reduce {
                    state.copy(
                        title = titleOtp.toStringResource(),
                        phone = formatPhone,
                    )
                }
            }
            is Result.Loading -> {}
            is Result.Failure -> when (val error = result.error) {
                is ApiResult.ValidationFailure -> {
                    val apiError = error.error
                    val fields = apiError.fields
                    if (fields != null) {
                        // The message comes from the first field's first message, then from the
                        // error detail, then an empty string; with fields present but an empty
                        // list, detail is used.
                        val message = fields.firstOrNull()?.messages?.firstOrNull()
                            ?: apiError.detail ?: ""
                        sendEvent(ViewEvent.ShowValidationErrors(
                            fields = fields,
                            message = message.toStringResource(),
                        ))
                    } else {
                        val title = apiError.title
                        val detail = apiError.detail
                        // A title or a detail that is not empty is enough to show the error; if
                        // both are null or empty, only loading is hidden.
                        if (!title.isNullOrEmpty() || !detail.isNullOrEmpty()) {
                            sendEvent(ViewEvent.ShowError(ErrorEvent(title ?: "", detail ?: "")))
                        } else {
                            sendEvent(ViewEvent.HideLoading)
                        }
                    }
                }
                is ApiResult.NetworkFailure -> {
                    sendEvent(ViewEvent.NetworkError)
                }
                is ApiResult.ExceptionFailure -> {
                    // ErrorHandler decides which of the given actions runs for this throwable.
                    ErrorHandler.handle(
                        throwable = error.throwable,
                        retryAction = null,
                        titleAction = { sendEvent(ViewEvent.ShowServerError) },
                        subtitleAction = { sendEvent(ViewEvent.HideLoading) },
                        closeAction = { sendEvent(ViewEvent.HideLoading) },
                        showAction = { sendEvent(ViewEvent.ShowSuccess) },
                    )
                }
                is ApiResult.CancelledFailure -> {
                    // nothing to do
                }
            }
        }
    }

    /**
     * Sends the phone through the interactor and reads the status of a successful reply; its
     * failure handling matches sendOtp.
     */
    override suspend fun resend(
        phone: String,
        scope: SimpleSyntax<ViewModelState, AstralSignOtpConfirmationSideEffect>,
    ) {
        val result = interactor(phone)
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")
        when (result) {
            is Result.Success -> {
                // The status is compared with the exact string "error", which marks the code field
                // as wrong; any other value posts Confirmed.
                if (result.data.status == "error") {
                    scope.reduce { state.copy(codeStatus = ViewModelState.CodeStatus.Error) }
                } else {
                    scope.postSideEffect(AstralSignOtpConfirmationSideEffect.Confirmed)
                }
            }
            is Result.Loading -> {}
            is Result.Failure -> when (val error = result.error) {
                is ApiResult.ValidationFailure -> {
                    val apiError = error.error
                    val fields = apiError.fields
                    if (fields != null) {
                        val message = fields.firstOrNull()?.messages?.firstOrNull()
                            ?: apiError.detail ?: ""
                        sendEvent(ViewEvent.ShowValidationErrors(
                            fields = fields,
                            message = message.toStringResource(),
                        ))
                    } else {
                        val title = apiError.title
                        val detail = apiError.detail
                        if (!title.isNullOrEmpty() || !detail.isNullOrEmpty()) {
                            sendEvent(ViewEvent.ShowError(ErrorEvent(title ?: "", detail ?: "")))
                        } else {
                            sendEvent(ViewEvent.HideLoading)
                        }
                    }
                }
                is ApiResult.NetworkFailure -> {
                    sendEvent(ViewEvent.NetworkError)
                }
                is ApiResult.ExceptionFailure -> {
                    ErrorHandler.handle(
                        throwable = error.throwable,
                        retryAction = null,
                        titleAction = { sendEvent(ViewEvent.ShowServerError) },
                        subtitleAction = { sendEvent(ViewEvent.HideLoading) },
                        closeAction = { sendEvent(ViewEvent.HideLoading) },
                        showAction = { sendEvent(ViewEvent.ShowSuccess) },
                    )
                }
                is ApiResult.CancelledFailure -> {
                    // nothing to do
                }
            }
        }
    }

    /**
     * Asks the interactor to repeat confirmation, and on success restarts the resend timer as
     * confirmOtp does; failures are handled the same way as in sendOtp and resend.
     */
    override suspend fun repeatConfirmation(scope: SimpleSyntax<ViewModelState, AstralSignOtpConfirmationSideEffect>) {
        val result = interactor.repeatConfirmation()
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")
        when (result) {
            is Result.Success -> startResendTimer()
            is Result.Loading -> {}
            is Result.Failure -> when (val error = result.error) {
                is ApiResult.ValidationFailure -> {
                    val apiError = error.error
                    val fields = apiError.fields
                    if (fields != null) {
                        val message = fields.firstOrNull()?.messages?.firstOrNull()
                            ?: apiError.detail ?: ""
                        sendEvent(ViewEvent.ShowValidationErrors(
                            fields = fields,
                            message = message.toStringResource(),
                        ))
                    } else {
                        val title = apiError.title
                        val detail = apiError.detail
                        if (!title.isNullOrEmpty() || !detail.isNullOrEmpty()) {
                            sendEvent(ViewEvent.ShowError(ErrorEvent(title ?: "", detail ?: "")))
                        } else {
                            sendEvent(ViewEvent.HideLoading)
                        }
                    }
                }
                is ApiResult.NetworkFailure -> {
                    // Unlike confirmOtp, a network failure here sends only NetworkError, with no
                    // separate loading-hide event first.
                    sendEvent(ViewEvent.NetworkError)
                }
                is ApiResult.ExceptionFailure -> {
                    ErrorHandler.handle(
                        throwable = error.throwable,
                        retryAction = null,
                        titleAction = { sendEvent(ViewEvent.ShowServerError) },
                        subtitleAction = { sendEvent(ViewEvent.HideLoading) },
                        closeAction = { sendEvent(ViewEvent.HideLoading) },
                        showAction = { sendEvent(ViewEvent.ShowSuccess) },
                    )
                }
                is ApiResult.CancelledFailure -> {
                    // nothing to do
                }
            }
        }
    }
}
