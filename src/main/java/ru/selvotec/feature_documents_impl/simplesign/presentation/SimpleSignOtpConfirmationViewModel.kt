/*
 * Drives the SMS-code step of a simple signature through an Orbit container. When the container
 * starts, it loads the phone number and requests a code. The signature id is resolved from the
 * current user's id once and then cached. The token from each code request is kept for the signing
 * call, so a successful sendCode has to come before resend can sign. Results reach the screen as
 * side effects, except a validation refusal, which marks the code as wrong in state.
 */
package ru.selvotec.feature_documents_impl.simplesign.presentation

import apiresult.ApiResult
import cards.baranka.R
import dm.toFormatPhone
import kx.BaseViewModel
import kx.ViewModelState
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import ru.selvotec.core_utils.toStringResource
import ru.selvotec.feature_documents_api.domain.model.SignDocument
import signing.SigningRepository

/**
 * One-shot events for the screen: Completed after a successful sign, NewCodeSent after a repeated
 * request that succeeded, and ShowError for other failures.
 */
sealed class SimpleSignSideEffect {
    /** Signed. */
    object Completed : SimpleSignSideEffect()
    object NewCodeSent : SimpleSignSideEffect()
    object ShowError : SimpleSignSideEffect()
}

/**
 * A simple signature of [document] by an SMS code: the code is sent at once
 * (`POST api/v1/signatures/<id>/simple/confirmation` → `{"token","code_length"}`), a whole code signs
 * (`POST api/v1/signatures/<id>/simple` `{"token","activation_code"}`; a refusal says the code is wrong), the
 * subtitle asks for a new code once a minute.
 */
class SimpleSignOtpConfirmationViewModel(
    private val document: SignDocument,
    private val repository: SigningRepository,
) : BaseViewModel<SimpleSignSideEffect>() {

    fun interface ViewModelFactory {
        fun create(document: SignDocument): SimpleSignOtpConfirmationViewModel
    }

    /**
     * Null until sendCode finds the user's signature on the document. Once set it is reused, so
     * later requests skip the lookup.
     */
    private var signatureId: String? = null
    /**
     * Token from the latest code request. It is empty until a request succeeds and is replaced
     * each time a new code is sent.
     */
    private var token = ""

    /**
     * The initial code length of 6 holds only until the first code request returns its own length.
     */
    override val container: Container<ViewModelState, SimpleSignSideEffect> = container(
        ViewModelState(6, ViewModelState.CodeStatus.Default, R.string.simple_sign_confirmation_title.toStringResource(),
            ViewModelState.Action.ResendCode(0)),
    ) {
        (repository.phone() as? Result.Success)?.let { phone -> reduce { state.copy(phone = phone.data.toFormatPhone()) } }
        // The phone lookup runs first. If it fails, the phone stays unset and the code is still
        // requested.
        sendCode()
    }

    fun onSubtitleClicked() = onResendClicked()

    override suspend fun resend(phone: String, scope: SimpleSyntax<ViewModelState, SimpleSignSideEffect>) {
        // An empty id is sent if no signature was ever found. A Loading result does nothing.
        when (val result = repository.simpleSign(signatureId.orEmpty(), token, phone)) {
            is Result.Success -> scope.postSideEffect(SimpleSignSideEffect.Completed)
            is Result.Failure -> if (result.error is ApiResult.ValidationFailure) {
                // A validation refusal keeps the screen open with the code marked wrong. Any other
                // failure posts ShowError instead.
                scope.reduce { state.copy(codeStatus = ViewModelState.CodeStatus.Error) }
            } else scope.postSideEffect(SimpleSignSideEffect.ShowError)
            Result.Loading -> Unit
        }
    }

    override suspend fun repeatConfirmation(scope: SimpleSyntax<ViewModelState, SimpleSignSideEffect>) {
        // sendCode has already posted ShowError on failure, so NewCodeSent is posted only on
        // success.
        if (scope.sendCode()) scope.postSideEffect(SimpleSignSideEffect.NewCodeSent)
    }

    /** Sends a code for the user's signature of the document; true when it went. */
    private suspend fun SimpleSyntax<ViewModelState, SimpleSignSideEffect>.sendCode(): Boolean {
        // The cached id is used first. Otherwise the current user's id selects that user's
        // signature on the document. A failed user lookup or no matching signature leaves id null.
        val id = signatureId ?: (repository.userId() as? Result.Success)?.data?.let { document.findSignatureByUserId(it)?.id }
        signatureId = id
        // With no id, result is null and falls into the error branch below.
        val result = id?.let { repository.requestSimpleSign(it) }
        if (result !is Result.Success) {
            postSideEffect(SimpleSignSideEffect.ShowError)
            return false
        }
        // The pair holds the token for signing first and the code length second.
        token = result.data.first
        // Clearing code drops anything typed for the previous code. The length follows the server,
        // for example 4 instead of the initial 6.
        reduce { state.copy(codeLength = result.data.second, code = "") }
        // The resend timer restarts only after a code was actually sent.
        startResendTimer()
        return true
    }
}
