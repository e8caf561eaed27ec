/*
 * Loads the notification list through the repository when the screen is created and again on each
 * pull to refresh, then turns it into row state for the Orbit container. A successful call stores
 * the list in a field. A failed call leaves that field as it was and routes the error by kind to
 * view events or a shared error handler. Display always follows loading and reads the field, so it
 * shows the last successfully loaded list, which stays empty until a load succeeds.
 */
package ru.selvotec.feature_notifications.presentation.list

import notifications.CancelAction
import notifications.DismissAction
import notifications.ErrorAction
import notifications.ErrorSink
import notifications.NotificationsState
import notifications.RetryAction

import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

import result.RequestResult

import requesterror.RequestError as ApiResult

import timber.log.Timber

import base.BaseOrbitViewModel

import viewevent.ViewEvent

import notificationsdata.LoadNotifications
import notificationsdata.NotificationsRepository
import notificationsdata.NotificationsRepositoryImpl

import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core.presentation.handle
import ru.selvotec.core_utils.toText
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.core_utils.TextUtils
import ru.selvotec.feature_notifications.domain.model.NotificationModel

class NotificationsViewModel(
    repository: NotificationsRepositoryImpl,
) : BaseOrbitViewModel(), ContainerHost<NotificationsState, NotificationsSideEffect> {

    private val repository: NotificationsRepository = repository

    /**
     * The screen starts with no rows, an EMPTY loading state and no refresh indicator. onCreate
     * must call loadNotifications before showNotifications, because showNotifications only reads
     * what loadNotifications stored.
     */
    override val container = container<NotificationsState, NotificationsSideEffect>(
        initialState = NotificationsState(emptyList(), LoadingState.EMPTY, false),
        onCreate = {
            loadNotifications(cachedEnabled = false); showNotifications()
        }
    )

    var notifications: List<NotificationModel> = emptyList()

    private suspend fun loadNotifications(@Suppress("SameParameterValue") cachedEnabled: Boolean) {
        val notificationsRepository = repository as NotificationsRepositoryImpl
        val result = notificationsRepository.safeApiCall(
            LoadNotifications(notificationsRepository, cachedEnabled, null)
        )
        val errorSink: ErrorSink? = ErrorSink
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")
        if (result is RequestResult.Success) {
            notifications = result.data
        } else if (result is RequestResult.Failure) {
            when (val failure = result.error) {
                is ApiResult.Api -> {
                    val apiError = failure.apiError
                    // An error the sink reports as handled gets no default event
                    if (errorSink == null || !errorSink(apiError)) {
                        val message = apiError.message
                        val validationErrors = apiError.validationErrors
                        if (validationErrors != null) {
                            // The shown text is the first message of the first validation error,
                            // then the API message, then an empty string. For example, errors with
                            // messages ["Too short"] and a message of "Invalid" give "Too short".
                            val text = validationErrors.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                            postEvent(ViewEvent.ShowValidationErrors(validationErrors, TextUtils.toText(text)))
                        } else {
                            val title = apiError.title
                            postEvent(
                                if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                                    ViewEvent.ShowErrorEvent(ErrorEvent(title ?: "", message ?: ""))
                                } else {
                                    ViewEvent.HideLoading
                                }
                            )
                        }
                    }
                }
                is ApiResult.Network -> {
                    // A network failure posts the generic error event without reading any detail
                    // from the failure.
                    postEvent(ViewEvent.ShowError)
                }
                is ApiResult.Http -> {
                    // HTTP failures go to the shared ErrorHandler together with the sink and with
                    // retry, dismiss, cancel and error actions bound to this view model.
                    ErrorHandler.handle(
                        failure.info,
                        errorSink,
                        RetryAction(this),
                        DismissAction(this),
                        CancelAction(this),
                        ErrorAction(this)
                    )
                }
                else -> Unit
            }
        }
    }

    /** The loaded notifications become the rows. */
    private suspend fun SimpleSyntax<NotificationsState, NotificationsSideEffect>.showNotifications() {
        // Each row keeps only the id and the title. The state becomes LOADED with refreshing
        // cleared, whether or not the preceding load succeeded.
        reduce { NotificationsState(notifications.map { NotificationItem(it.id, it.title) }, LoadingState.LOADED, false) }
    }

    /** A pull: the notifications are asked for again. */
    fun refresh() = intent {
        // The refresh flag is raised before the network call so the indicator shows while the call
        // runs. showNotifications clears it afterwards.
        reduce { state.copy(isRefreshing = true) }
        loadNotifications(cachedEnabled = false)
        showNotifications()
    }

    /** A failure ended the load. */
    fun stopLoading() = intent { reduce { state.copy(isRefreshing = false, loadingState = LoadingState.LOADED) } }

    /**
     * The clicked id travels in the side effect so the screen can open that notification's
     * details.
     */
    fun onNotificationClicked(id: String) = intent { postSideEffect(NotificationsEffect.OpenDetails(id)) }

    fun onBackClicked() = intent { postSideEffect(NotificationsEffect.Close) }
}
