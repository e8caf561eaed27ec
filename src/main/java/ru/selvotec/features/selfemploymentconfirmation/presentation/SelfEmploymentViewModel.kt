/*
 * Loads a self-employment status from the interactor when the view model is created and publishes
 * it as view state. While that status reports processing in progress, it keeps polling about once
 * a second until processing stops or the scope is cancelled. Failed results become one of the base
 * class's events, or an auth reset for client errors. The action button starts a new check with
 * progress events around the request and then follows it with the same polling. When the last
 * successful status is confirmed or rejected, finishEvent is sent.
 */
package ru.selvotec.features.selfemploymentconfirmation.presentation

import analytics.Analytics
import androidx.lifecycle.viewModelScope
import auth.SessionHolder
import datasource.OtpDataSource
import domain.PollRequest
import domain.ResultRequest
import domain.SelfEmploymentInteractor
import errors.ApiResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import domain.CheckRequest
import navigation.Destination
import outcome.Result
import pinkman.Pinkman
import repository.OtpRepository
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import session.SessionHolderImpl
import state.SelfEmploymentState
import state.toUiState
import status.SelfEmploymentStatus
import core.BaseViewModel
import core.BaseViewModel.MutableEvent
import core.BaseViewModel.ViewState

class SelfEmploymentViewModel(
    private val interactor: SelfEmploymentInteractor,
    private val analyticsManager: Analytics,
    router: OtpRepository,
    sessionHolder: SessionHolderImpl,
    pinkman: Pinkman
) : BaseViewModel<Destination>(pinkman) {

    /**
     * The constructor takes the concrete repository and session types but keeps them under their
     * interface types, so those classes must implement OtpDataSource and SessionHolder.
     */
    private val router: OtpDataSource = router
    private val sessionHolder: SessionHolder = sessionHolder

    /**
     * Shows Loading until the first successful result replaces it.
     */
    val viewState = ViewState<SelfEmploymentState>(SelfEmploymentState.Loading)
    val finishEvent = MutableEvent<Unit>()
    val submitEvent = MutableEvent<Unit>()
    /**
     * Sent as true before a check request and false right after it, whatever the outcome.
     */
    val progressEvent = MutableEvent<Boolean>()

    init {
        viewModelScope.launch {
            handleResult()
        }
    }


    private suspend fun handleResult() {
        val result = interactor.execute(ResultRequest(interactor, null))
        Timber.tag("ViewModelExecute").d("unwrap: result %s", result)

        when (result) {
            is Result.Error -> when (val error = result.value) {
                is ApiResult.ApiError -> {
                    val model = error.model
                    val message = model.message
                    val fields = model.errors
                    if (fields != null) {
                        // Falls back in order: the first message of the first field error, then
                        // the model message, then an empty string. For example, an empty errors
                        // list still takes this branch, and the text becomes the model message.
                        val text = fields.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                        sendEvent(fieldErrorEvent, Pair(fields, text))
                    } else {
                        val title = model.title
                        // A title or message alone is enough for errorEvent; the missing one is
                        // sent as an empty string.
                        if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                            sendEvent(errorEvent, ErrorEvent(title.orEmpty(), message.orEmpty()))
                        } else {
                            sendEvent(genericErrorEvent)
                        }
                    }
                }
                is ApiResult.NetworkError -> {
                    sendEvent(networkErrorEvent)
                }
                is ApiResult.Unexpected -> {
                    // Unexpected causes are sorted by ErrorHandler: network problems ask for a
                    // reload, client errors clear auth data, server errors show the generic error,
                    // and anything else dismisses.
                    ErrorHandler.handle(error.cause, null,
                        onNetworkError = { sendEvent(reloadEvent) },
                        onClientError = { resetAuthData() },
                        onServerError = { sendEvent(genericErrorEvent) },
                        onDefaultError = { sendEvent(dismissEvent) },
                    )
                }
                is ApiResult.Cancelled -> {}
            }

            is Result.Success -> {

                // The first status is published before polling starts, so the screen shows it
                // during the wait.
                sent(viewState, toUiState(result.value))
                handleLoading(result.value)
            }
            is Result.Loading -> {}
        }
    }

    // Polls the status while processing is in progress and the scope is still active.
    private suspend fun handleLoading(data: SelfEmploymentStatus) {
        var current = data
        // A status that is not in progress skips polling and goes straight to the completion check
        // below.
        if (viewModelScope.isActive && current.processing.inProgress) {
            var result = interactor.execute(PollRequest(interactor, null))
            // Each pass handles one poll result; the only way out is the break when the scope is
            // inactive or processing has stopped.
            while (true) {
                Timber.tag("ViewModelExecute").d("unwrap: result %s", result)
                when (result) {
                    is Result.Success -> {
                        sent(viewState, toUiState(result.value))
                        current = result.value
                        if (current.processing.inProgress) {
                            // A successful poll waits here, and a failed poll waits before the
                            // next request, so requests stay about one second apart either way.
                            delay(1000)
                        }
                    }
                    is Result.Error -> when (val error = result.value) {
                        is ApiResult.ApiError -> {
                            val model = error.model
                            val message = model.message
                            val fields = model.errors
                            if (fields != null) {
                                val text = fields.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                                sendEvent(fieldErrorEvent, Pair(fields, text))
                            } else {
                                val title = model.title
                                if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                                    sendEvent(errorEvent, ErrorEvent(title.orEmpty(), message.orEmpty()))
                                } else {
                                    sendEvent(genericErrorEvent)
                                }
                            }
                        }
                        is ApiResult.NetworkError -> {
                            sendEvent(networkErrorEvent)
                        }
                        is ApiResult.Unexpected -> {
                            ErrorHandler.handle(error.cause, null,
                                onNetworkError = { sendEvent(reloadEvent) },
                                onClientError = { resetAuthData() },
                                onServerError = { sendEvent(genericErrorEvent) },
                                onDefaultError = { sendEvent(dismissEvent) },
                            )
                        }
                        is ApiResult.Cancelled -> {}
                    }

                    is Result.Loading -> {}
                }
                // After an error, current still holds the last successful status, so polling goes
                // on while that status was in progress.
                if (viewModelScope.isActive && current.processing.inProgress) {
                    if (result is Result.Error) {
                        delay(1000)
                    }
                    result = interactor.execute(PollRequest(interactor, null))
                } else {
                    break
                }
            }
        }
        // Checks the last successful status, which is the initial data when no poll succeeded.
        val completion = current.completion
        if (completion.isConfirmed || completion.isRejected) {
            sendEvent(finishEvent)
        }
    }

    /** Check: a new check is asked for, said, and followed until it ends. */
    fun onActionButtonClick() {
        viewModelScope.launch {
            sendEvent(progressEvent, true)
            // Unlike the status requests, CheckRequest is built from the interactor alone.
            val result = interactor.execute(CheckRequest(interactor))
            sendEvent(progressEvent, false)
            if (result is Result.Success) {
                sendEvent(submitEvent)
                sent(viewState, toUiState(result.value))
                handleLoading(result.value)
            } else {
                // Any non-success result, including Loading, ends in the generic error instead of
                // the detailed mapping used by the status requests.
                sendEvent(genericErrorEvent)
            }
        }
    }

    /** The status line: the status is asked for again. */
    fun onStatusChangedClick() {
        // Starts a new coroutine alongside any polling that is already running.
        viewModelScope.launch { handleResult() }
    }

    fun handleError(exception: IllegalStateException) {
        Timber.e(exception)
        // The exception message becomes the title, with an empty body and the Back action.
        sendEvent(errorEvent, ErrorEvent(exception.message.orEmpty(), "", ErrorEvent.Action.Back))
    }

}
