/*
 * Holds the requisites screen as an Orbit container of RequisitesState and RequisitesSideEffect:
 * on creation it loads identification details and then the requisites list. Each successful list
 * fetch is kept in a private field as well as turned into state, and the click handlers read that
 * field to find an item by id and to check the server's creation and editing permissions. User
 * actions post side effects such as an info sheet, a bottom menu, alerts, delete confirmation or a
 * creation screen. Making a requisite the default or deleting one is followed by a fresh fetch,
 * and failed fetches become view events.
 */
package ru.selvotec.feature_requisites_impl.presentation.requisites

import org.orbitmvi.orbit.viewmodel.container
import logging.LogFormatter
import identificationdomain.IdentificationRepository
import en.Result
import fn.ApiResult
import presentation.RequisitesState
import presentation.of
import logging.Logger as Logger2
import org.orbitmvi.orbit.ContainerHost
import hm.BaseOrbitViewModel
import org.orbitmvi.orbit.Container
import km.ViewEvent
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import requisitesdomain.RequisitesRepository
import requisitesmodel.Requisites
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core_utils.TextUtils
import cards.baranka.R
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import ru.selvotec.core.presentation.dialog.menu.model.BottomMenuDividerItem
import ru.selvotec.core.presentation.dialog.menu.model.BottomMenuSelectableItem
import ru.selvotec.core_utils.toStringResource
import ru.selvotec.feature_requisites_api.domain.model.RequisiteType
import ru.selvotec.feature_requisites_impl.domain.model.RequisiteInfoModel
import ru.selvotec.feature_requisites_impl.presentation.requisitespopup.titleRes

class RequisitesViewModel internal constructor(
    private val requisitesRepository: RequisitesRepository,
    private val settingsRepository: IdentificationRepository,
) : BaseOrbitViewModel(),
    ContainerHost<RequisitesState, RequisitesSideEffect> {

    /**
     * The last Requisites fetched successfully; it stays null until the first success, and every
     * handler that needs it returns without effect while it is null.
     */
    private var requisites: Requisites? = null
    /**
     * Set from the identification details' flag each time the identification load succeeds.
     */
    private var cachedFlag: Boolean? = null

    /**
     * onCreate runs once when the container is created: the identification load first, then a list
     * fetch with refresh = false.
     */
    override val container: Container<RequisitesState, RequisitesSideEffect> =
        container(initialState = RequisitesState(), onCreate = {
            loadRequisites()
            refreshRequisites(false)
        })

    private suspend fun SimpleSyntax<RequisitesState, RequisitesSideEffect>.loadRequisites() {
        val result = settingsRepository.getIdentification(true)
        Logger2.log(LogFormatter.format(Logger2, "BaseOrbitViewModel", "unwrap: result ", result))

        // Loading is ignored; a Failure is mapped to a view event by the kind of ApiResult error.
        when (result) {
            is Result.Success -> {
                val detailsData = result.value.details
                cachedFlag = detailsData.flag
                // The state is rebuilt from the stored requisites field, which is still null if no
                // list fetch has succeeded yet.
                reduce { state.of(requisites) }
            }

            is Result.Loading -> Unit

            is Result.Failure -> {
                when (val error = result.error) {
                    is ApiResult.Api -> {
                        val model = error.model
                        val message = model.message
                        // при ошибках валидации показываем первое сообщение первого поля
                        val shown = model.fields?.let { fields ->
                            val text = fields.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                            sendEvent(ViewEvent.ShowValidationErrors(fields, TextUtils.normalize(text)))
                        }
                        // shown is null when the model has no fields list, and only then is the
                        // title/message event below sent.
                        if (shown == null) {
                            val title = model.title
                            sendEvent(
                                if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                                    ViewEvent.ShowErrorEvent(ErrorEvent(title ?: "", message ?: ""))
                                } else {
                                    ViewEvent.UnknownError
                                }
                            )
                        }
                    }

                    is ApiResult.Network -> sendEvent(ViewEvent.NetworkError)

                    is ApiResult.Technical -> {
                        // The technical details go to ErrorHandler with a retry lambda that starts
                        // a new intent repeating this load; the other three callbacks do nothing.
                        ErrorHandler.handle(
                            error.details,
                            null as String?,
                            { intent { loadRequisites() } },
                            { },
                            { },
                            { },
                        )
                    }

                    is ApiResult.Unknown -> Unit
                }
            }
        }
    }

    /**
     * Обновить реквизиты
     */
    private suspend fun SimpleSyntax<RequisitesState, RequisitesSideEffect>.refreshRequisites(refresh: Boolean) {
        // onCreate passes false, and every other caller in this class passes true.
        val result = requisitesRepository.getRequisites(refresh)
        Logger2.log(LogFormatter.format(Logger2, "BaseOrbitViewModel", "unwrap: result ", result))

        when (result) {
            is Result.Success -> {
                // Storing the list before reducing keeps the click handlers working on the same
                // data the state shows.
                this@RequisitesViewModel.requisites = result.value
                reduce { state.of(requisites) }
            }

            is Result.Loading -> Unit

            is Result.Failure -> {
                when (val error = result.error) {
                    is ApiResult.Api -> {
                        val model = error.model
                        val message = model.message
                        // при ошибках валидации показываем первое сообщение первого поля
                        val shown = model.fields?.let { fields ->
                            val text = fields.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                            sendEvent(ViewEvent.ShowValidationErrors(fields, TextUtils.normalize(text)))
                        }
                        if (shown == null) {
                            val title = model.title
                            sendEvent(
                                if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                                    ViewEvent.ShowErrorEvent(ErrorEvent(title ?: "", message ?: ""))
                                } else {
                                    ViewEvent.UnknownError
                                }
                            )
                        }
                    }

                    is ApiResult.Network -> sendEvent(ViewEvent.NetworkError)

                    is ApiResult.Technical -> {
                        ErrorHandler.handle(
                            error.details,
                            null as String?,
                            { intent { refreshRequisites(true) } },
                            { },
                            { },
                            { },
                        )
                    }

                    is ApiResult.Unknown -> Unit
                }
            }
        }
    }

    /** The list asked for again (each time the screen shows). */
    fun loadRequisites() = intent {
        // isRefreshing becomes true only when items are already shown; with an empty list it stays
        // false during the fetch.
        reduce { state.copy(isRefreshing = state.items.isNotEmpty()) }
        refreshRequisites(true)
        // This reset runs after refreshRequisites returns, whether the fetch succeeded or failed.
        reduce { state.copy(isRefreshing = false) }
    }

    /** A requisite's information sheet. */
    fun onRequisiteClicked(id: Long) = intent {
        // An unknown id, or a list that has not loaded yet, opens nothing.
        val requisite = requisites?.items?.firstOrNull { it.id == id } ?: return@intent
        postSideEffect(
            RequisitesEffect.OpenRequisiteInfo(
                RequisiteInfoModel(requisite.bankName, requisite.accountNumber, requisite.tin, requisite.holderName, requisite.isDefault),
            ),
        )
    }

    /** A requisite's actions: make it the default one, delete it (or the server's reason why it may not be changed). */
    fun onRequisiteActionsClicked(id: Long) = intent {
        val loaded = requisites ?: return@intent
        val requisite = loaded.items.firstOrNull { it.id == id } ?: return@intent
        // When the server forbids editing, its title and text are shown as an alert instead of the
        // menu.
        if (!loaded.editing.isAllowed) {
            postSideEffect(RequisitesEffect.ShowAlert(loaded.editing.title, loaded.editing.text))
            return@intent
        }
        // takeUnless yields null for the default requisite and listOfNotNull drops it. A default
        // requisite therefore gets only the delete entry, and any other gets make-default, a
        // divider and delete.
        val items = listOfNotNull(
            BottomMenuSelectableItem(MENU_DEFAULT, R.string.requisites_make_default.toStringResource(), R.drawable.ic_check_in_circle)
                .takeUnless { requisite.isDefault },
            BottomMenuDividerItem.takeUnless { requisite.isDefault },
            BottomMenuSelectableItem(MENU_DELETE, R.string.requisites_delete.toStringResource(), R.drawable.ic_cross_filled),
        )
        // The id travels as the menu's request id so that onMenuResult can parse it back to a
        // Long.
        postSideEffect(RequisitesEffect.ShowBottomMenu(id.toString(), requisite.title.toStringResource(), items))
    }

    /** The bottom menu's choice for the requisite [requestId]. */
    fun onMenuResult(requestId: String?, item: BottomMenuSelectableItem?) = intent {
        // A null or non-numeric request id is ignored.
        val id = requestId?.toLongOrNull() ?: return@intent
        // A null item or any id other than the two menu constants does nothing.
        when (item?.id) {
            MENU_DELETE -> postSideEffect(RequisitesEffect.ConfirmDelete(id))
            MENU_DEFAULT -> {
                // The list is fetched again after this call, whatever it returns.
                requisitesRepository.makeDefault(id)
                refreshRequisites(true)
            }
        }
    }

    /**
     * Only an Api failure with a model produces an alert, with null title or detail shown as empty
     * text. The list is fetched again in every case.
     */
    fun deleteRequisite(id: Long) = intent {
        when (val result = requisitesRepository.deleteRequisite(id)) {
            is Result.Failure -> (result.error as? ApiResult.Api)?.model?.let {
                postSideEffect(RequisitesEffect.ShowAlert(it.title.orEmpty(), it.detail.orEmpty()))
            }
            else -> Unit
        }
        refreshRequisites(true)
    }

    /**
     * Fetches the list again so that a requisite created on another screen appears.
     */
    fun onRequisiteCreated() = intent { refreshRequisites(true) }

    /** A new requisite of the types allowed: a bank card through the bank's form, the others through their forms. */
    fun onCreateRequisiteClicked() = intent {
        val loaded = requisites ?: return@intent
        if (!loaded.creation.isAllowed) {
            postSideEffect(RequisitesEffect.ShowAlert(loaded.creation.title, loaded.creation.text))
            return@intent
        }
        // Picks the first allowed type that is not UNKNOWN; for example, [UNKNOWN, BANK_CARD]
        // gives BANK_CARD. With none left, nothing opens.
        val type = loaded.allowedTypes.firstOrNull { it != RequisiteType.UNKNOWN } ?: return@intent
        postSideEffect(
            if (type == RequisiteType.BANK_CARD) RequisitesEffect.OpenBankCardCreation(loaded.items.isEmpty())
            else RequisitesEffect.OpenRequisiteCreation(type),
        )
    }

    /**
     * Menu item ids shared by the menu built in onRequisiteActionsClicked and the match in
     * onMenuResult.
     */
    private companion object {
        const val MENU_DEFAULT = "default"
        const val MENU_DELETE = "delete"
    }
}
