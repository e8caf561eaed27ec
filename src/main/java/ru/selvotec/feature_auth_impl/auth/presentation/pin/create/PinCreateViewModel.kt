/*
 * Runs the PIN-creation screen with Orbit MVI. Typed digits flow into the state, and once four are
 * entered the PIN goes to the auth interactor. A successful save leads to a companies check, which
 * fetches companies when none are held yet. Then comes a terms check whose answer becomes a
 * navigation side effect. All steps run in sequence inside one intent, so the loading flag is
 * cleared only after the whole chain returns. Failures at every step map the same way into view
 * events posted through the base view model, not as side effects.
 */
package ru.selvotec.feature_auth_impl.auth.presentation.pin.create

import apiresult.ApiResult
import base.BaseOrbitViewModel
import cards.baranka.R
import companies.CompaniesRepository
import identification.IdentificationRepository
import auth.AuthInteractor
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import pincreate.PinCreateState
import requests.RequestExecutor
import result.Result
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.StringUtils
import terms.TermsRepository
import timber.log.Timber
import viewevent.ViewEvent

internal class PinCreateViewModel(
    private val authInteractor: AuthInteractor,
    sessionInteractor: IdentificationRepository,
    requestExecutor: RequestExecutor,
) : BaseOrbitViewModel(), ContainerHost<PinCreateState, PinCreateSideEffect> {

    /**
     * The constructor's IdentificationRepository is held under the CompaniesRepository type, and
     * only hasCompanies and fetchCompanies are called on it here.
     */
    private val sessionInteractor: CompaniesRepository = sessionInteractor
    /**
     * Likewise the RequestExecutor is held as a TermsRepository; its execute result carries a
     * Boolean telling whether terms are accepted.
     */
    private val requestExecutor: TermsRepository = requestExecutor

    /**
     * Initial state holds the create title and subtitle resources, an empty PIN and the final flag
     * set to false.
     */
    override val container: Container<PinCreateState, PinCreateSideEffect> = container(
        PinCreateState(
            StringResource.IntResource(R.string.pin_create_title),
            StringResource.IntResource(R.string.pin_subtitle),
            "",
            false
        )
    )

    /**
     * Copy of state.pin kept on the view model; onPinChanged and resetPin write it together with
     * the state so the two stay equal.
     */
    private var pin = ""

    /** The digits typed so far; a whole PIN is saved, then the companies and their terms are checked. */
    fun onPinChanged(pin: String) = intent {
        this@PinCreateViewModel.pin = pin
        reduce { state.copy(pin = pin) }
        // Only an exact length submits. With PIN_LENGTH 4, "123" is just stored and "1234" is
        // submitted. A five-digit string is stored without any request.
        if (pin.length == PIN_LENGTH) {
            reduce { state.copy(isLoading = true) }
            createPin(this, pin)
            // Reached after createPin and its follow-up checks have all returned, whichever branch
            // ran, failures included.
            reduce { state.copy(isLoading = false) }
        }
    }

    private suspend fun resetPin(
        scope: SimpleSyntax<PinCreateState, PinCreateSideEffect>
    ) {
        // The reset side effect is posted before the stored digits and the state are cleared.
        scope.postSideEffect(PinCreateSideEffect.PinReset)
        pin = ""
        scope.reduce { state.copy(pin = "") }
    }

    private suspend fun createPin(
        scope: SimpleSyntax<PinCreateState, PinCreateSideEffect>,
        pin: String
    ) {
        // Suspends until the save finishes. Only Success continues to the companies check; Loading
        // and a cancelled request end the flow with no event.
        val result = authInteractor.createPin(pin)
        // Logs every result at error level under the base view model's tag; the other two requests
        // log the same way.
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")
        when (result) {
            is Result.Success -> checkHasCompanies(scope)

            is Result.Loading -> Unit

            is Result.Failure -> when (val error = result.error) {
                is ApiResult.ValidationFailure -> {
                    val fields = error.model.fields
                    val detail = error.model.detail
                    if (fields != null) {
                        // The first message of the first field wins, else the detail. Fields
                        // [{messages: ["Too short"]}] give "Too short"; an empty fields list falls
                        // back to detail, or "" when detail is null.
                        val field = fields.firstOrNull()?.messages?.firstOrNull() ?: detail.orEmpty()
                        postEvent(
                            ViewEvent.ShowValidationErrors(
                                fields = fields,
                                errorMessage = StringUtils.toResource(field)
                            )
                        )
                    } else {
                        val title = error.model.title
                        val description = error.model.detail
                        // Either non-empty value is enough. A null title with detail "Bad PIN"
                        // shows an event with an empty title; when both are null or empty, only
                        // HideLoading is posted.
                        val errorEvent = if (title?.isNotEmpty() == true || description?.isNotEmpty() == true) {
                            ViewEvent.ShowErrorEvent(
                                ErrorEvent(
                                    title = title.orEmpty(),
                                    description = description.orEmpty()
                                )
                            )
                        } else {
                            ViewEvent.HideLoading
                        }
                        postEvent(errorEvent)
                    }
                }

                is ApiResult.NetworkFailure -> {
                    postEvent(ViewEvent.ShowError)
                }

                is ApiResult.ExceptionFailure -> {
                    // ErrorHandler sorts the throwable. Network and unclassified errors show the
                    // generic error, while client and server errors only hide loading.
                    ErrorHandler.handle(
                        error.throwable,
                        null,
                        onNetworkError = { postEvent(ViewEvent.ShowError) },
                        onClientError = { postEvent(ViewEvent.HideLoading) },
                        onServerError = { postEvent(ViewEvent.HideLoading) },
                        onDefaultError = { postEvent(ViewEvent.ShowError) }
                    )
                }

                is ApiResult.CancelledFailure -> Unit
            }
        }
    }

    private suspend fun checkCompanyTerms(scope: SimpleSyntax<PinCreateState, PinCreateSideEffect>) {
        // Reached only after companies are known to exist, either held already or just fetched.
        val result = requestExecutor.execute()
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")
        when (result) {
            is Result.Success -> {
                // The Boolean decides the exit. True posts TermsAccepted and false posts
                // TermsNotAccepted; either side effect ends the flow.
                if (result.data) {
                    scope.postSideEffect(PinCreateSideEffect.TermsAccepted)
                } else {
                    scope.postSideEffect(PinCreateSideEffect.TermsNotAccepted)
                }
            }

            is Result.Loading -> Unit

            is Result.Failure -> when (val error = result.error) {
                is ApiResult.ValidationFailure -> {
                    // Failures here map into view events exactly as in createPin, field message
                    // first, then title and detail, then HideLoading.
                    val fields = error.model.fields
                    val detail = error.model.detail
                    if (fields != null) {
                        val field = fields.firstOrNull()?.messages?.firstOrNull() ?: detail.orEmpty()
                        postEvent(
                            ViewEvent.ShowValidationErrors(
                                fields = fields,
                                errorMessage = StringUtils.toResource(field)
                            )
                        )
                    } else {
                        val title = error.model.title
                        val description = error.model.detail
                        val errorEvent = if (title?.isNotEmpty() == true || description?.isNotEmpty() == true) {
                            ViewEvent.ShowErrorEvent(
                                ErrorEvent(
                                    title = title.orEmpty(),
                                    description = description.orEmpty()
                                )
                            )
                        } else {
                            ViewEvent.HideLoading
                        }
                        postEvent(errorEvent)
                    }
                }

                is ApiResult.NetworkFailure -> {
                    postEvent(ViewEvent.ShowError)
                }

                is ApiResult.ExceptionFailure -> {
                    ErrorHandler.handle(
                        error.throwable,
                        null,
                        onNetworkError = { postEvent(ViewEvent.ShowError) },
                        onClientError = { postEvent(ViewEvent.HideLoading) },
                        onServerError = { postEvent(ViewEvent.HideLoading) },
                        onDefaultError = { postEvent(ViewEvent.ShowError) }
                    )
                }

                is ApiResult.CancelledFailure -> Unit
            }
        }
    }

    private suspend fun checkHasCompanies(
        scope: SimpleSyntax<PinCreateState, PinCreateSideEffect>
    ) {
        // When companies are already held, the network fetch is skipped and the flow goes straight
        // to the terms check.
        if (sessionInteractor.hasCompanies()) {
            checkCompanyTerms(scope)
        } else {
            val result = sessionInteractor.fetchCompanies()
            Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")
            when (result) {
                is Result.Success -> {
                    // A successful fetch reports whether any companies came back. False ends the
                    // flow with NoCompanies and sends no terms request.
                    if (result.data) {
                        checkCompanyTerms(scope)
                    } else {
                        scope.postSideEffect(PinCreateSideEffect.NoCompanies)
                    }
                }

                is Result.Loading -> Unit

                is Result.Failure -> when (val error = result.error) {
                    is ApiResult.ValidationFailure -> {
                        // Same failure mapping as createPin, with the field message picked inline
                        // inside the event.
                        val fields = error.model.fields
                        val detail = error.model.detail
                        if (fields != null) {
                            postEvent(
                                ViewEvent.ShowValidationErrors(
                                    fields = fields,
                                    errorMessage = StringUtils.toResource(text = fields.firstOrNull()?.messages?.firstOrNull() ?: detail.orEmpty())
                                )
                            )
                        } else {
                            val title = error.model.title
                            val description = error.model.detail
                            val errorEvent = if (title?.isNotEmpty() == true || description?.isNotEmpty() == true) {
                                ViewEvent.ShowErrorEvent(
                                    ErrorEvent(
                                        title = title.orEmpty(),
                                        description = description.orEmpty()
                                    )
                                )
                            } else {
                                ViewEvent.HideLoading
                            }
                            postEvent(errorEvent)
                        }
                    }

                    is ApiResult.NetworkFailure -> {
                        postEvent(ViewEvent.ShowError)
                    }

                    is ApiResult.ExceptionFailure -> {
                        ErrorHandler.handle(
                            error.throwable,
                            null,
                            onNetworkError = { postEvent(ViewEvent.ShowError) },
                            onClientError = { postEvent(ViewEvent.HideLoading) },
                            onServerError = { postEvent(ViewEvent.HideLoading) },
                            onDefaultError = { postEvent(ViewEvent.ShowError) }
                        )
                    }

                    is ApiResult.CancelledFailure -> Unit
                }
            }
        }
    }

    private companion object {
        /**
         * Digit count that triggers submission in onPinChanged; longer or shorter input never
         * reaches createPin.
         */
        const val PIN_LENGTH = 4
    }
}
