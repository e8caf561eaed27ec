/*
 * Drives a paged vacations screen with Orbit MVI. Notification pages are fetched first through
 * PageLoader, then vacation pages, and each successful page is appended to its list while failures
 * become ViewEvents. Two pairs of counters hold, for each list, the last requested page and the
 * total taken from the last loaded page; zero means nothing has been requested yet. loadVacations
 * picks which list to page next, onRefresh zeroes both pairs and lists before running the
 * container init again, and onLoadMore runs it only while no load is active and vacation pages
 * remain. Clicks become side effects, and mergeItems builds the combined item list.
 */
package ru.selvotec.feature_vacations.vacations.presentation.list.mvi

import org.orbitmvi.orbit.viewmodel.container
import ru.selvotec.feature_vacations.vacations.data.PageLoader
import ru.selvotec.feature_vacations.vacations.data.PageRequest
import logging.LogFormatter
import vacationitems.VacationItem
import vacationitems.VacationNotificationItem
import companies.CompaniesRepository as VacationsInteractor
import vacationsstate.VacationsContainerInit
import ru.selvotec.feature_vacations.vacations.presentation.list.mvi.VacationsEffect as VacationsSideEffect
import vacationsstate.VacationsState
import result.Result
import apiresult.ApiResult
import apiresult.exception
import ru.selvotec.feature_vacations.vacations.data.Page
import logging.Logger as Logger2
import org.orbitmvi.orbit.ContainerHost
import base.BaseOrbitViewModel
import base.PageState
import viewevent.ViewEvent
import identification.IdentificationRepository
import navigation.IRouter as Navigator
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.core_utils.format
import ru.selvotec.feature_vacations.vacations.domain.model.VacationModel
import android.os.Bundle
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import routing.Router as AppNavigator

class VacationsViewModel(
    vacationsInteractor: IdentificationRepository,
    navigator: AppNavigator,
    private val pageLoader: PageLoader,
    private val documents: signing.SigningRepository,
): BaseOrbitViewModel(),
    ContainerHost<VacationsState, VacationsSideEffect> {

    /**
     * The constructor parameters are exposed publicly under the aliased types VacationsInteractor
     * and Navigator.
     */
    val vacationsInteractor: VacationsInteractor = vacationsInteractor
    val navigator: Navigator = navigator

    /**
     * The last requested vacations page, 1-based, with 0 meaning none yet. The total is
     * overwritten by each successful page.
     */
    private var vacationsPageCount = 0
    private var vacationsTotalPages = 0

    /**
     * The same pair for notifications. loadVacations compares them to decide whether notifications
     * still come first.
     */
    private var notificationsPageCount = 0
    private var notificationsTotalPages = 0

    /**
     * Set only by loadVacations and read by onLoadMore to drop load-more requests while a pass is
     * running.
     */
    private var isLoading = false

    /**
     * The initial state starts empty. VacationsContainerInit is the onCreate step and receives
     * null here, where onRefresh passes true and onLoadMore passes false.
     */
    override val container = container<VacationsState, VacationsSideEffect>(
        initialState = VacationsState(emptyList(), PageState(), LoadingState.EMPTY, false),
        onCreate = VacationsContainerInit(this, null)
    )

    /**
     * Both lists are replaced with new concatenated lists, not mutated, and only onRefresh empties
     * them.
     */
    var vacations = listOf<VacationModel>()
    private var vacationNotifications = listOf<VacationModel>()

    companion object {

        /**
         * Объединяет отпуска и уведомления об отпусках в один список
         */
        @JvmStatic
        fun mergeItems(
            model: VacationsViewModel
        ): List<Any> {
            // Notification items keep only id and dates, while vacation items also carry name and
            // status.
            val notifications = model.vacationNotifications
                .map { VacationNotificationItem(it.id, it.startDate, it.endDate) }

            val vacations = model.vacations
                .map { VacationItem(it.id, it.name, it.startDate, it.endDate, it.status) }

            // Vacations come before notifications. For example, vacations [v1, v2] and
            // notifications [n1] give [v1, v2, n1].
            return vacations + notifications
        }

    }

    /**
     * Requests the next notifications page. The request differs from the vacations one only in its
     * second argument, true instead of null.
     */
    suspend fun loadVacationNotificationsPage() {
        // The counter is advanced before the request and stepped back after a later page's failure,
        // so the next call asks for that page again.
        notificationsPageCount++
        val result = pageLoader.loadPage(
            PageRequest(pageLoader, true, notificationsPageCount, null)
        )
        // The raw result is logged under the tag "BaseOrbitViewModel" before it is unwrapped.
        val logger = Logger2
        logger.log(LogFormatter.format(logger, "BaseOrbitViewModel", "unwrap: result ", result))
        when (result) {
            is Result.Success -> {
                val page = result.data as Page<VacationModel>
                // The total from the newest page replaces the stored one, so loadVacations sees
                // the latest count.
                notificationsTotalPages = page.totalPages
                // Each new page goes after the earlier ones. For example, page 1 [a, b]
                // followed by page 2 [c] gives [a, b, c].
                vacationNotifications = vacationNotifications + page.items
            }
            is Result.Failure -> {
                // Page 1 is never stepped back. A failed first page leaves the count at 1 with a
                // total of 0, so loadVacations then treats notifications as finished and moves on
                // to vacations.
                if (notificationsPageCount > 1) notificationsPageCount--
                when (val error = result.error) {
                    is ApiResult.ValidationFailure -> {
                        val errorModel = error.apiError
                        val errorFields = errorModel.fields
                        val detail = errorModel.detail

                        if(errorFields != null) {
                            // This shadows the outer detail. It takes the first message of the
                            // first field, else the model's detail, else "". For example, fields
                            // with messages ["Too long"] give "Too long".
                            val detail = errorFields.firstOrNull()?.messages?.firstOrNull() ?: detail ?: ""
                            sendEvent(ViewEvent.ShowValidationErrors(errorFields, detail.format()))
                        } else {
                            val title = errorModel.title
                            // With neither a title nor a detail there is nothing to show, so only
                            // the loading indicator is hidden.
                            if(title.isNullOrEmpty() && detail.isNullOrEmpty()) {
                                sendEvent(ViewEvent.HideLoading)
                            } else {
                                sendEvent(ViewEvent.ShowErrorEvent(ErrorEvent(title ?: "", detail ?: "")))
                            }
                        }
                    }
                    is ApiResult.NetworkFailure -> {
                        // A network failure hides the loading indicator and reports an error.
                        sendEvent(ViewEvent.HideLoading)
                        sendEvent(ViewEvent.ShowError)
                    }
                    is ApiResult.ExceptionFailure -> {
                        // The four callbacks are passed in this order, and ErrorHandler decides
                        // which of them runs for the given exception.
                        ErrorHandler.handle(
                            error.exception,
                            actionText = null,
                            {sendEvent(ViewEvent.ShowSuccess)},
                            {sendEvent(ViewEvent.HideLoading)},
                            {sendEvent(ViewEvent.HideLoading)},
                            {sendEvent(ViewEvent.ShowError)}
                        )
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    /**
     * Requests the next vacations page and handles its failures the same way as notifications,
     * apart from how the counter is stepped back.
     */
    suspend fun loadVacationsPage() {
        vacationsPageCount++
        val result = pageLoader.loadPage(
            PageRequest(pageLoader, null, vacationsPageCount, null)
        )
        val logger = Logger2
        logger.log(LogFormatter.format(logger, "BaseOrbitViewModel", "unwrap: result ", result))
        when (result) {
            is Result.Success -> {
                val page = result.data as Page<VacationModel>
                vacationsTotalPages = page.totalPages
                // Each new page goes after the earlier ones, the same as for notifications.
                vacations = vacations + page.items
            }
            is Result.Failure -> {
                // Unlike the notifications counter, this one is always stepped back. A failed page
                // 1 returns it to 0, so the next loadVacations asks for page 1 again.
                vacationsPageCount--
                when (val error = result.error) {
                    is ApiResult.ValidationFailure -> {
                        val errorModel = error.apiError
                        val errorFields = errorModel.fields
                        val detail = errorModel.detail

                        if(errorFields != null) {

                            val detail = errorFields.firstOrNull()?.messages?.firstOrNull() ?: detail ?: ""
                            sendEvent(ViewEvent.ShowValidationErrors(errorFields, detail.format()))
                        } else {
                            val title = errorModel.title
                            if(title.isNullOrEmpty() && detail.isNullOrEmpty()) {
                                sendEvent(ViewEvent.HideLoading)
                            } else {
                                sendEvent(ViewEvent.ShowErrorEvent(ErrorEvent(title ?: "", detail ?: "")))
                            }
                        }
                    }
                    is ApiResult.NetworkFailure -> {
                        sendEvent(ViewEvent.HideLoading)
                        sendEvent(ViewEvent.ShowError)
                    }
                    is ApiResult.ExceptionFailure -> {
                        ErrorHandler.handle(
                            error.exception,
                            actionText = null,
                            {sendEvent(ViewEvent.ShowSuccess)},
                            {sendEvent(ViewEvent.HideLoading)},
                            {sendEvent(ViewEvent.HideLoading)},
                            {sendEvent(ViewEvent.ShowError)}
                        )
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    /**
     * Loads one step of paging. While notification pages remain, only notifications load; once
     * they are done, vacation pages follow. For example, starting from zero with one notifications
     * page, the call loads notifications page 1, then recurses and loads vacations page 1.
     */
    suspend fun loadVacations() {
        isLoading = true

        // Загружаем записи
        if(notificationsPageCount < notificationsTotalPages || notificationsPageCount == 0) {
            loadVacationNotificationsPage()
            // When the notifications page just loaded was the last one, the recursive call skips
            // the notifications branch and continues straight into vacations in the same pass.
            if(notificationsPageCount >= notificationsTotalPages && notificationsPageCount != 0) {
                loadVacations()
            }
            isLoading = false
            return
        }

        // The check for 0 makes the first vacations page load before any total is known.
        if(vacationsPageCount < vacationsTotalPages || vacationsPageCount == 0) {
            loadVacationsPage()
        }
        isLoading = false
    }



    /** A pull: the pages are loaded again from the first. */
    fun onRefresh() {
        // All counters and lists are zeroed before the intent runs, so the checks for 0 in
        // loadVacations restart both lists at page 1.
        vacationsPageCount = 0
        vacationsTotalPages = 0
        notificationsPageCount = 0
        notificationsTotalPages = 0
        vacations = emptyList()
        vacationNotifications = emptyList()
        intent(transformer = VacationsContainerInit(this, true))
    }

    /** The next page, near the end of the list (while there is one and none is loading). */
    fun onLoadMore() {
        // This returns while a load is running or once every vacations page is in. For example,
        // with count 3 and total 3 it returns, while with count 0 it always goes on.
        if (isLoading || (vacationsPageCount != 0 && vacationsPageCount >= vacationsTotalPages)) return
        intent(transformer = VacationsContainerInit(this, false))
    }

    /** A vacation with a notice opens the notice (`GET api/v1/documents/<id>`), else the vacation itself. */
    fun onVacationDetailsClicked(vacation: VacationModel) = intent {
        // A document is fetched only when the vacation has a confirmation document id. A missing
        // id or a failed fetch falls back to OpenVacation.
        val document = vacation.confirmationDocumentId?.let { documents.document(it) }
        if (document is Result.Success) postSideEffect(VacationsSideEffect.OpenDocument(document.data))
        else postSideEffect(VacationsSideEffect.OpenVacation(vacation))
    }

    /** A vacation that can be moved opens its rescheduling. */
    fun onVacationEditClicked(vacation: VacationModel) = intent {
        // When the vacation cannot be rescheduled, no side effect is posted.
        if (vacation.canReschedule) postSideEffect(VacationsSideEffect.EditVacation(vacation))
    }

    /** A vacation waiting for confirmation opens as the vacation it is. */
    fun onNotificationItemClicked(item: VacationNotificationItem) {
        // The item is matched to a notification by id. An id that is not in the list does nothing.
        vacationNotifications.firstOrNull { it.id == item.id }?.let(::onVacationDetailsClicked)
    }

    fun onNotificationsClicked() = intent { postSideEffect(VacationsSideEffect.OpenNotifications) }

    fun onChoseCompanyClicked() = intent { postSideEffect(VacationsSideEffect.OpenCompanyChooser) }

    /** A vacation was changed from its menu: the list is loaded again. */
    fun onVacationMenuResult(@Suppress("UNUSED_PARAMETER") bundle: Bundle) = onRefresh()

    /** A vacation's notice was seen or signed: the list is loaded again. */
    fun onVacationDetailsLoaded(@Suppress("UNUSED_PARAMETER") bundle: Bundle) = onRefresh()

    /**
     * Forwards to postEvent from BaseOrbitViewModel, so both loaders report through one path.
     */
    private fun sendEvent(event: ViewEvent) = postEvent(event)
}
