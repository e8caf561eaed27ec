package ru.selvotec.feature_vacations.vacations.presentation.list.mvi

import c0.container
import c50.PageLoader
import c50.PageRequest
import ck.LogFormatter
import d50.VacationItem
import d50.VacationNotificationItem
import dq.VacationsInteractor
import e50.VacationsContainerInit
import e50.VacationsSideEffect
import e50.VacationsState
import en.Result
import fn.ApiResult
import fn.Page
import ga0.Logger2
import gj.ContainerHost
import hm.BaseOrbitViewModel
import hm.PageState
import km.ViewEvent
import kq.IdentificationRepository
import nr.Navigator
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core.presentation.model.LoadingState
import ru.selvotec.core_utils.format
import ru.selvotec.feature_vacations.vacations.domain.model.VacationModel
import ys.AppNavigator

class VacationsViewModel(
    vacationsInteractor: IdentificationRepository,
    navigator: AppNavigator,
    private val pageLoader: PageLoader
): BaseOrbitViewModel(),
    ContainerHost<VacationsState, VacationsSideEffect> {

    val vacationsInteractor: VacationsInteractor = vacationsInteractor
    val navigator: Navigator = navigator

    private var vacationsPageCount = 0
    private var vacationsTotalPages = 0

    private var notificationsPageCount = 0
    private var notificationsTotalPages = 0

    private var isLoading = false

    /**
     * The screen starts with no items, a default page state and the EMPTY loading state.
     */
    override val container = container<VacationsState, VacationsSideEffect>(
        initialState = VacationsState(emptyList(), PageState(), LoadingState.EMPTY, false),
        onCreate = VacationsContainerInit(this, null)
    )

    private var vacations = listOf<VacationModel>()
    private var vacationNotifications = listOf<VacationModel>()

    companion object {

        /**
         * Объединяет отпуска и уведомления об отпусках в один список
         */
        @JvmStatic
        fun mergeItems(
            model: VacationsViewModel
        ): List<Any> {
            val notifications = model.vacationNotifications
                .map { VacationNotificationItem(it.id, it.startDate, it.endDate) }

            val vacations = model.vacations
                .map { VacationItem(it.id, it.name, it.startDate, it.endDate, it.status) }

            // Vacations come first and notifications after them, each group in its stored order.
            return vacations + notifications
        }

    }

    suspend fun loadVacationNotificationsPage() {
        // The counter is advanced before the request, so after a failure the next call asks for
        // the following page.
        notificationsPageCount++
        val result = pageLoader.loadPage(
            PageRequest(pageLoader, true, notificationsPageCount, null)
        )
        val logger = Logger2.Companion
        logger.log(LogFormatter.format(logger, "BaseOrbitViewModel", "unwrap: result ", result))
        when (result) {
            is Result.Success -> {
                val page = result.data as Page<VacationModel>
                notificationsTotalPages = page.totalPages
                // Each new page goes in front of the earlier ones. For example, page 1 [a, b]
                // followed by page 2 [c] gives [c, a, b].
                vacationNotifications = page.items + vacationNotifications
            }
            is Result.Failure -> {
                when (val error = result.error) {
                    is ApiResult.ValidationFailure -> {
                        val errorModel = error.apiError
                        val errorFields = errorModel.fields
                        val detail = errorModel.detail

                        if(errorFields != null) {
                            // The first message of the first field is used, then the model's
                            // detail, then an empty string.
                            val detail = errorFields.firstOrNull()?.messages?.firstOrNull() ?: detail ?: ""
                            sendEvent(ViewEvent.ShowValidationErrors(errorFields, detail.format()))
                        } else {
                            val title = errorModel.title
                            // When there is neither a title nor a detail, there is nothing to
                            // show, so only the loading indicator is hidden.
                            if(title.isNullOrEmpty() && detail.isNullOrEmpty()) {
                                sendEvent(ViewEvent.HideLoading)
                            } else {
                                sendEvent(ViewEvent.ShowErrorEvent(ErrorEvent(title ?: "", detail ?: "")))
                            }
                        }
                    }
                    is ApiResult.NetworkFailure -> {
                        // A network failure leaves the loading indicator shown instead of
                        // reporting an error.
                        sendEvent(ViewEvent.ShowLoading)
                    }
                    is ApiResult.ExceptionFailure -> {
                        ErrorHandler.handle(
                            error.exception,
                            null,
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

    suspend fun loadVacationsPage() {
        vacationsPageCount++
        val result = pageLoader.loadPage(
            PageRequest(pageLoader, null, vacationsPageCount, null)
        )
        val logger = Logger2.Companion
        logger.log(LogFormatter.format(logger, "BaseOrbitViewModel", "unwrap: result ", result))
        when (result) {
            is Result.Success -> {
                val page = result.data as Page<VacationModel>
                vacationsTotalPages = page.totalPages
                // Each new page goes in front of the earlier ones, the same as for notifications.
                vacations = page.items + vacations
            }
            is Result.Failure -> {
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
                        sendEvent(ViewEvent.ShowLoading)
                    }
                    is ApiResult.ExceptionFailure -> {
                        ErrorHandler.handle(
                            error.exception,
                            null,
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

    suspend fun loadVacations() {
        isLoading = true

        // Загружаем записи
        if(notificationsPageCount < notificationsTotalPages || notificationsPageCount == 0) {
            loadVacationNotificationsPage()
            // Once the last notifications page has arrived, this recursive call falls through to
            // the vacations branch, so the same call also loads vacations page 1. For example,
            // with totalPages = 1, one call loads notifications page 1 and then vacations page 1.
            if(notificationsPageCount >= notificationsTotalPages && notificationsPageCount != 0) {
                loadVacations()
            }
            isLoading = false
            return
        }

        if(vacationsPageCount < vacationsTotalPages || vacationsPageCount == 0) {
            loadVacationsPage()
        }
        isLoading = false
    }


}
