/*
 * Loads the user's requisites and an identification flag when the popup's Orbit container is
 * created, keeps each in a mutable field and copies both into RequisitesPopUpState. API failures
 * become view events through sendEvent. Taps read the state and post side effects: a selection, an
 * error, or a bottom menu of allowed types. The chosen menu item then opens a creation form.
 */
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
import hm.BaseOrbitViewModel
import timber.log.Timber
import failure.Result
import failure.ApiFailure
import event.ViewEvent
import popupstate.RequisitesPopUpState
import requisitesdata.RequisitesRepositoryImpl
import requisitesmodel.Requisites
import requisitesdomain.RequisitesRepository
import cards.baranka.R
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import ru.selvotec.core.presentation.dialog.menu.model.BottomMenuSelectableItem
import ru.selvotec.feature_requisites_api.domain.model.RequisiteType

class RequisitesPopUpViewModel(
    requisitesRepository: RequisitesRepositoryImpl,
    identificationRepository: IdentificationRepositoryImpl
) : BaseOrbitViewModel(), ContainerHost<RequisitesPopUpState, RequisitesPopUpSideEffect> {

    /**
     * Both fields stay null until their load succeeds. Each reduce writes both from these fields,
     * so a later load keeps what an earlier one stored.
     */
    var requisites: Requisites? = null
    var isLoaded: Boolean? = null

    val requisitesRepository: RequisitesRepository = requisitesRepository
    val identificationRepository: IdentificationRepository = identificationRepository

    // Both loads start as soon as the container is created
    override val container: Container<RequisitesPopUpState, RequisitesPopUpSideEffect> =
        container(RequisitesPopUpState()) {
            // The lambda runs its calls in order, so identification is fetched only after the
            // requisites call returns. A failed requisites load leaves requisites null in state.
            loadRequisitesFromService()
            loadIdentification()
        }

    private suspend fun SimpleSyntax<RequisitesPopUpState, RequisitesPopUpSideEffect>.loadIdentification() {
        val result = identificationRepository.fetch(true)
        Timber.tag("BaseOrbitViewModel").d("unwrap: result $result")
        when (result) {
            is Result.Success -> {
                // The nested boolean becomes isLoaded. For example, if requisites already loaded,
                // the state then holds both values.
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
                reduce { state.copy(requisites = requisites, isLoaded = isLoaded) }
            }
            is Result.Error -> handleApiFailure(result.failure)
            else -> Unit
        }
    }

    /**
     * Failures are mapped in order of detail. Field errors come first, then a title or detail,
     * then an unknown error. Any other failure subtype is ignored.
     */
    private fun handleApiFailure(
        failure: ApiFailure
    ) {
        when (failure) {
            is ApiFailure.ServerError -> {
                val errorModel = failure.errorModel
                val errors = errorModel.fieldErrors
                val detail = errorModel.detail
                // A non-null but empty field-error list still takes this branch. Its message then
                // falls back to detail, or to "" when detail is null.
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
                    // One non-empty part is enough. The missing part is shown as "".
                    if (!title.isNullOrEmpty() || !detail.isNullOrEmpty()) {
                        sendEvent(
                            ViewEvent.ShowErrorEvent(
                                errorEvent = ErrorEvent(
                                    title = title ?: "",
                                    description = detail ?: ""
                                )
                            )
                        )
                    } else {
                        sendEvent(ViewEvent.ShowUnknownError)
                    }
                }
            }
            is ApiFailure.NetworkError -> sendEvent(ViewEvent.ShowNetworkError)
            is ApiFailure.HttpError -> ErrorHandler.handle(
                failure.response,
                null as String?,
                { sendEvent(ViewEvent.ShowUnknownError) },
                { sendEvent(ViewEvent.ShowUnknownError) },
                { sendEvent(ViewEvent.ShowNetworkError) },
                { sendEvent(ViewEvent.ShowUnknownError) }
            )
            else -> Unit
        }
    }

    /** A requisite is chosen for the caller; "Add a requisite" offers the types the server allows (or says why not). */
    fun onRequisiteClick(requisiteId: Long) = intent {
        // Taps before the requisites load are ignored.
        val loaded = state.requisites ?: return@intent
        if (requisiteId == ADD_REQUISITE_ID) {
            // When creation is forbidden, the server's title and text for creation are shown
            // instead of the menu.
            if (!loaded.creation.isAllowed) {
                postSideEffect(RequisitesPopUpEffect.ShowError(loaded.creation.title, loaded.creation.text))
                return@intent
            }
            // UNKNOWN is left out. Each item's id is the type's slug, which onMenuItemSelected
            // matches back to a type.
            val menu = loaded.allowedTypes.filter { it != RequisiteType.UNKNOWN }.map {
                BottomMenuSelectableItem(it.slug, it.titleRes().toStringResource(), R.drawable.ic_requisite_actions)
            }
            postSideEffect(RequisitesPopUpEffect.ShowBottomMenu("requisiteTypes", R.string.requisites_new_title.toStringResource(), menu))
        } else {
            // An id missing from the list is ignored. An unavailable requisite shows its own title
            // with the shared editing text.
            val requisite = loaded.items.firstOrNull { it.id == requisiteId } ?: return@intent
            postSideEffect(
                if (requisite.isAvailable) RequisitesPopUpEffect.RequisiteSelected(requisite.id)
                else RequisitesPopUpEffect.ShowError(requisite.title, loaded.editing.text),
            )
        }
    }

    /** The type chosen for a new requisite: a bank card is added through the bank's form, the others through their form. */
    fun onMenuItemSelected(item: BottomMenuSelectableItem) = intent {
        // An id that matches no slug does nothing.
        val type = RequisiteType.entries.firstOrNull { it.slug == item.id } ?: return@intent
        // The bank card flag is true when requisites are not loaded or the list is empty.
        postSideEffect(
            if (type == RequisiteType.BANK_CARD) RequisitesPopUpEffect.OpenBankCardCreation(state.requisites?.items.isNullOrEmpty())
            else RequisitesPopUpEffect.OpenRequisiteCreation(type),
        )
    }
}

/** A requisite type's name in the menu. */
fun RequisiteType.titleRes(): Int = when (this) {
    // Both bank card types share one title. Any type not listed here, UNKNOWN included, falls to
    // the bank account title.
    RequisiteType.BANK_CARD, RequisiteType.BANK_CARD_KASSA_24 -> R.string.requisites_type_bank_card
    RequisiteType.BANK_CARD_BY_PHONE -> R.string.requisites_type_bank_card_by_phone
    RequisiteType.QIWI -> R.string.requisites_type_qiwi
    else -> R.string.requisites_type_bank_account
}
