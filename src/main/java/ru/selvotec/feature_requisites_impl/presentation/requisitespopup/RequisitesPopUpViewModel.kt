package ru.selvotec.feature_requisites_impl.presentation.requisitespopup

import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core_utils.toStringResource
import identificationdata.IdentificationRepositoryImpl
import identificationdomain.IdentificationRepository
import base.BaseOrbitViewModel
import timber.log.Timber
import result.Result
import failure.ApiFailure
import event.ViewEvent
import popupstate.RequisitesPopUpState
import requisitesdata.RequisitesRepositoryImpl
import requisitesmodel.Requisites
import requisitesdomain.RequisitesRepository

/**
 * Loads requisites and the identification flag into the popup state. Failures become one-shot view
 * events and leave the state unchanged.
 */
class RequisitesPopUpViewModel(
    requisitesRepository: RequisitesRepositoryImpl,
    identificationRepository: IdentificationRepositoryImpl
) : BaseOrbitViewModel(), ContainerHost<RequisitesPopUpState, RequisitesPopUpSideEffect> {

    /**
     * Both values are kept here so every reduce writes them together. Null means that load has not
     * succeeded yet.
     */
    var requisites: Requisites? = null
    var isLoaded: Boolean? = null

    val requisitesRepository: RequisitesRepository = requisitesRepository
    val identificationRepository: IdentificationRepository = identificationRepository

    // Both loads start as soon as the container is created
    override val container: Container<RequisitesPopUpState, RequisitesPopUpSideEffect> =
        container(RequisitesPopUpState(0)) {
            loadRequisitesFromService()
            // This starts only after loadRequisitesFromService returns, because both suspend calls
            // run in sequence inside the same intent.
            loadIdentification()
        }

    private suspend fun SimpleSyntax<RequisitesPopUpState, RequisitesPopUpSideEffect>.loadIdentification() {
        val result = identificationRepository.fetch(true)
        Timber.tag("BaseOrbitViewModel").d("unwrap: result $result")
        when (result) {
            is Result.Success -> {
                isLoaded = result.data.data.value
                reduce { state.copy(requisites = requisites, isLoaded = isLoaded) }
            }
            is Result.Error -> handleApiFailure(result.failure)
            else -> Unit
        }
    }

    private suspend fun SimpleSyntax<RequisitesPopUpState, RequisitesPopUpSideEffect>.loadRequisitesFromService() {
        val result = requisitesRepository.fetch(false)
        Timber.tag("BaseOrbitViewModel").d("unwrap: result $result")
        when (result) {
            is Result.Success -> {
                requisites = result.data
                // isLoaded is passed along so a flag that has already loaded is not reset. In the
                // order above, it is still null at this point.
                reduce { state.copy(requisites = requisites, isLoaded = isLoaded) }
            }
            is Result.Error -> handleApiFailure(result.failure)
            else -> Unit
        }
    }

    private fun handleApiFailure(
        failure: ApiFailure
    ) {
        // Failure types not listed below fall to else and send no event.
        when (failure) {
            is ApiFailure.ServerError -> {
                val errorModel = failure.errorModel
                val errors = errorModel.fieldErrors
                val detail = errorModel.detail
                // An empty fieldErrors list still takes this branch. generalMessage then falls
                // back to detail, or to an empty string.
                if (errors != null) {
                    // The first message of the first invalid field wins over the general detail
                    val generalMessage = errors.firstOrNull()?.messages?.firstOrNull() ?: detail ?: ""
                    sendEvent(
                        ViewEvent.ShowValidationErrors(
                            errors = errors,
                            generalMessage = generalMessage.toStringResource()
                        )
                    )
                } else {
                    val title = errorModel.title
                    // Either a title or a detail is enough, and the missing one is shown as an
                    // empty string.
                    if (!title.isNullOrEmpty() || !detail.isNullOrEmpty()) {
                        sendEvent(
                            ViewEvent.ShowErrorEvent(
                                errorEvent = ErrorEvent(
                                    title = title ?: "",
                                    text = detail ?: ""
                                )
                            )
                        )
                    } else {
                        // The server gave no field errors and no title or detail text.
                        sendEvent(ViewEvent.ShowUnknownError)
                    }
                }
            }
            is ApiFailure.NetworkError -> sendEvent(ViewEvent.ShowNetworkError)
            is ApiFailure.HttpError -> ErrorHandler.handle(
                failure.response,
                null,
                { sendEvent(ViewEvent.ShowUnknownError) },
                { sendEvent(ViewEvent.ShowUnknownError) },
                { sendEvent(ViewEvent.ShowNetworkError) },
                { sendEvent(ViewEvent.ShowUnknownError) }
            )
            else -> Unit
        }
    }
}
