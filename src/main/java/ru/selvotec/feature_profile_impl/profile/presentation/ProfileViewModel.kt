/*
 * Loads the user's profile once when the Orbit container is created, and either stores it in state
 * or turns the failure into a view event. The container's onCreate calls loadProfile without a
 * session reset. A success copies the profile into ProfileState. Server, network and failure
 * errors are mapped to ViewEvents sent through postViewEvent, while Loading and Ignored results
 * change nothing.
 */
package ru.selvotec.feature_profile_impl.profile.presentation

import auth.AuthInteractor
import base.BaseOrbitViewModel
import event.ViewEvent
import messaging.MessagingWrapper
import navigation.Navigator
import network.ApiResult
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import otp.OtpRepository
import profilescreen.ProfileEffect
import profilescreen.ProfileState
import resources.ResourceProvider
import result.Result
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core_utils.formatMessage
import timber.log.Timber

class ProfileViewModel(
    private val interactor: OtpRepository,
    private val navigator: Navigator,
    private val resourceProvider: ResourceProvider,
    private val authInteractor: AuthInteractor,
    private val messagingWrapper: MessagingWrapper,
) : BaseOrbitViewModel(), ContainerHost<ProfileState, ProfileEffect> {

    override val container: Container<ProfileState, ProfileEffect> =
        container(ProfileState(), onCreate = { loadProfile(resetSession = false) })

    private suspend fun SimpleSyntax<ProfileState, ProfileEffect>.loadProfile(resetSession: Boolean) {
        val result = interactor.getProfile(resetSession)
        // Logs the whole result at debug level under a fixed tag before branching.
        Timber.tag("BaseOrbitViewModel").d("unwrap: result $result")
        when (result) {
            is Result.Success -> {
                val profile = result.data
                reduce { state.copy(profile = profile) }
            }
            is Result.Loading -> Unit
            is Result.Error -> when (val error = result.error) {
                is ApiResult.ServerError -> {
                    val apiError = error.model
                    val detail = apiError.detail
                    val fields = apiError.validationErrors
                    // Worked example: fields [{messages:["Too short"]}] with detail "Bad" gives
                    // "Too short". If the first field has no messages, "Bad" is used, then "". The
                    // event carries the full field list so the screen can place each error.
                    if (fields != null) {
                        // Prefer the first field's first message, then the error detail
                        val message = fields.firstOrNull()?.messages?.firstOrNull() ?: detail ?: ""
                        postViewEvent(ViewEvent.ValidationError(fields, formatMessage(message)))
                    } else {
                        val title = apiError.title
                        // The error is shown when either part has text, with a null part sent as
                        // "". For example, a null title with detail "Not found" gives
                        // ErrorEvent("", "Not found"). Both null or empty gives UnknownError.
                        val event = if (!title.isNullOrEmpty() || !detail.isNullOrEmpty()) {
                            ViewEvent.ShowError(ErrorEvent(title ?: "", detail ?: ""))
                        } else {
                            ViewEvent.UnknownError
                        }
                        postViewEvent(event)
                    }
                }
                is ApiResult.Network -> postViewEvent(ViewEvent.NetworkError)
                is ApiResult.Failure -> ErrorHandler.handle(
                    error.cause,
                    null,
                    { postViewEvent(it) },
                    { postViewEvent(it) },
                    { postViewEvent(it) },
                    { postViewEvent(it) },
                )
                is ApiResult.Ignored -> Unit
            }
        }
    }
}
