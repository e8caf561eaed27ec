/*
 * Drives an applications list screen on Orbit. When the container is created, it fetches a page
 * summary into currentPage and loads the first cursor page of applications. It then reduces
 * ScreenState to one flat item list: an optional total header followed by the application items.
 * Paging lives in plain fields outside the Orbit state, so every load must be followed by
 * collectScreenItems before the screen shows it. Refresh and reload clear the cursor and rerun the
 * same steps, while scrolling appends pages. Failures go out as ViewEvent messages through
 * postEvent, and navigation goes out as ApplicationsSideEffect.
 */
package ru.selvotec.feature_applications_impl.presentation.list

import viewevent.ViewEvent
import apiresult.ApiResult
import apiresult.error
import formatting.toHeaderText
import companies.CompaniesRepository as IdentificationUseCase
import identification.IdentificationRepository
import listitems.HeaderItem
import mappers.toApplicationItems
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import stubs.ReloadItem
import pages.CurrentPage
import repositories.ApplicationsRepository
import repositories.ApplicationsRepositoryImpl
import result.Result
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core.presentation.handle
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.core_utils.requireUiString
import ru.selvotec.feature_applications_api.domain.model.ApplicationModel
import screen.ScreenState
import timber.log.Timber
import base.BaseOrbitViewModel
import viewmodel.PagingState

class ApplicationsViewModel(
    identificationRepository: IdentificationRepository,
    applicationsRepository: ApplicationsRepositoryImpl
) : BaseOrbitViewModel() , ContainerHost<ScreenState, ApplicationsSideEffect> {
    val useCase: IdentificationUseCase = identificationRepository
    val repository: ApplicationsRepository = applicationsRepository
    /**
     * Summary from fetchApplications whose total feeds the header; a failed fetch leaves the
     * previous value in place.
     */
    var currentPage: CurrentPage? = null
    var applications: List<ApplicationModel>
    /**
     * A null cursor requests the first page, and a null cursor returned with a page means there
     * are no more pages.
     */
    var nextCursor: Long? = null
    var endReached = false
    /**
     * Stops onScrolledToEnd from starting overlapping loads; it is set before a load and cleared
     * when loadApplicationsPage returns.
     */
    var loading = false
    /**
     * Runs once when the container starts, and the order matters: collectScreenItems reads the
     * currentPage and applications that the two calls before it have just set.
     */
    override val container = container<ScreenState, ApplicationsSideEffect>(
        ScreenState(
            emptyList(),
            PagingState(),
            LoadingState.EMPTY
        )
    ) {
        unwrapResult()
        loadApplicationsPage()
        collectScreenItems(this)
    }
    init {
        applications = emptyList()
    }

    /**
     * Fills currentPage on success; on failure it keeps the old value and turns the failure into a
     * ViewEvent.
     */
    suspend fun unwrapResult() {
        // Returning true marks the error as handled, so validation errors of this request are not shown
        val customErrorHandler: () -> Boolean = { true }
        val result = repository.fetchApplications()
        Timber.tag("BaseOrbitViewModel").d("unwrap: result $result")
        var errorHandled = false
        when (result) {
            is Result.Success -> currentPage = result.data
            is Result.Failure -> {
                when (val error = result.error) {
                    is ApiResult.CancelledFailure -> {
                    }

                    is ApiResult.NetworkFailure -> postSideEffect(ViewEvent.ShowError)

                    is ApiResult.ValidationFailure -> {
                        if (!customErrorHandler()) {
                            val validationError = error.error
                            validationError.fields?.also { fields ->
                                postSideEffect(
                                    ViewEvent.ShowValidationErrors(
                                        fields = fields,
                                        errorMessage = requireUiString(
                                            fields.firstOrNull()?.messages?.firstOrNull() ?: validationError.detail
                                            ?: ""
                                        )
                                    )
                                )
                                errorHandled = true
                            }
                            if (!errorHandled) {
                                val title = validationError.title
                                val detail = validationError.detail
                                if (!title.isNullOrEmpty() || !detail.isNullOrEmpty()) {
                                    val userError = ErrorEvent(
                                        title = title ?: "",
                                        description = detail ?: "",
                                    )
                                    postSideEffect(ViewEvent.ShowErrorEvent(userError))
                                } else {
                                    postSideEffect(ViewEvent.HideLoading)
                                }
                            }
                        }
                    }

                    is ApiResult.ExceptionFailure -> {
                        // Thrown failures go through ErrorHandler with customErrorHandler passed
                        // along; every callback posts ShowError except the no-internet one, which
                        // only hides loading.
                        ErrorHandler.handle(
                            error.throwable,
                            customErrorHandler,
                            onContentIsEmpty = { postSideEffect(ViewEvent.ShowError) },
                            onShowError = { postSideEffect(ViewEvent.ShowError) },
                            onNoInternetConnection = { postSideEffect(ViewEvent.HideLoading) },
                            onShowRetry = { postSideEffect(ViewEvent.ShowError) }
                        )
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Takes the intent's syntax because reduce is only reachable through it. With a total that
     * formats to header text, the list is [header, item1, item2, ...]; without a total, it holds
     * only the application items.
     */
    suspend fun collectScreenItems(syntax: SimpleSyntax<ScreenState, ApplicationsSideEffect>) {
        val items = buildList<Any> {
            val headerItem = currentPage?.total?.toHeaderText()?.let {
                HeaderItem(requireUiString(it))
            }
            headerItem?.also {
                add(it)
            }
            addAll(applications.toApplicationItems())
        }
        syntax.reduce {
            state.copy(items = items)
        }
    }

    suspend fun loadApplicationsPage() {
        loading = true
        // Captured before the suspend call so that the result can be checked against nextCursor
        // once it returns.
        val cursor = nextCursor
        val result = repository.fetchApplicationsPage(cursor)
        Timber.tag("BaseOrbitViewModel").d("unwrap: result $result")
        var errorHandled = false
        when (result) {
            is Result.Success -> {
                val page = result.data
                // A page whose cursor was reset by a refresh meanwhile is dropped.
                if (cursor == nextCursor) {
                    // A null cursor means this is the first page, so it replaces the list; later pages
                    // go after it. With [a, b] loaded and a page of [c], the list becomes [a, b,
                    // c].
                    applications = if (cursor == null) page.items else applications + page.items
                    nextCursor = page.nextCursor
                    // For example, a page returned with nextCursor 7 gives false, so the next
                    // scroll asks for cursor 7; a page returned with null gives true, and
                    // onScrolledToEnd stops loading.
                    endReached = nextCursor == null
                }
            }
            is Result.Failure -> {
                // On any failure, applications and nextCursor stay unchanged, so the next scroll
                // requests the same cursor again.
                when (val error = result.error) {
                    is ApiResult.CancelledFailure -> {
                    }

                    is ApiResult.NetworkFailure -> postSideEffect(ViewEvent.ShowError)

                    is ApiResult.ValidationFailure -> {
                        val validationError = error.error
                        // Field errors take priority: the message shown is the first field's first
                        // message, else the detail, else an empty string. Without fields, the
                        // title and detail become an error event, and if both are empty the
                        // loading indicator is just hidden.
                        validationError.fields?.also { fields ->
                            postSideEffect(
                                ViewEvent.ShowValidationErrors(
                                    fields = fields,
                                    errorMessage = requireUiString(
                                        fields.firstOrNull()?.messages?.firstOrNull() ?: validationError.detail ?: ""
                                    )
                                )
                            )
                            errorHandled = true
                        }
                        if (!errorHandled) {
                            val title = validationError.title
                            val detail = validationError.detail
                            if (!title.isNullOrEmpty() || !detail.isNullOrEmpty()) {
                                val userError = ErrorEvent(
                                    title = title ?: "",
                                    description = detail ?: "",
                                )
                                postSideEffect(ViewEvent.ShowErrorEvent(userError))
                            } else {
                                postSideEffect(ViewEvent.HideLoading)
                            }
                        }
                    }

                    is ApiResult.ExceptionFailure -> {
                        // Same mapping as in unwrapResult, except that null is passed in place of
                        // a custom handler.
                        ErrorHandler.handle(
                            error.throwable,
                            null,
                            onContentIsEmpty = { postSideEffect(ViewEvent.ShowError) },
                            onShowError = { postSideEffect(ViewEvent.ShowError) },
                            onNoInternetConnection = { postSideEffect(ViewEvent.HideLoading) },
                            onShowRetry = { postSideEffect(ViewEvent.ShowError) }
                        )
                    }
                }
            }
            else -> {
            }
        }
        // Reached after every fetch outcome that does not throw, so a failed page still lets the
        // next scroll retry.
        loading = false
    }

    /** A pull: the total and the applications from their first page. */
    fun onPulledToRefresh() = intent {
        // The REFRESHING state shows the pull indicator until the final reduce below.
        reduce { state.copy(loadingState = LoadingState.REFRESHING) }
        // A null cursor makes the coming load replace the list with the first page instead of
        // appending to it.
        nextCursor = null
        unwrapResult()
        loadApplicationsPage()
        collectScreenItems(this)
        // LOADED is set even when a fetch failed, since the errors have already been posted as
        // events.
        reduce { state.copy(loadingState = LoadingState.LOADED) }
    }

    /**
     * A reload item triggers the same full refresh as a pull; the item itself is never read.
     */
    fun onReloadClicked(@Suppress("UNUSED_PARAMETER") item: ReloadItem) = onPulledToRefresh()

    /** The next page, near the end of the list (while there is one and none is loading). */
    fun onScrolledToEnd() {
        if (loading || endReached) return
        // Set here, before the intent is queued, so a second scroll event arriving before the load
        // begins returns early at the guard.
        loading = true
        intent {
            loadApplicationsPage()
            collectScreenItems(this)
        }
    }

    /**
     * Navigation goes through the container's side-effect stream, unlike the ViewEvent messages.
     */
    fun onNotificationsClicked() = intent { postSideEffect(ApplicationsSideEffect.OpenNotifications) }

    fun onChoseCompanyClicked() = intent { postSideEffect(ApplicationsSideEffect.OpenCompanyChooser) }

    /**
     * ViewEvent values go to postEvent from BaseOrbitViewModel, because the container's
     * side-effect stream only carries ApplicationsSideEffect.
     */
    private fun postSideEffect(event: ViewEvent) = postEvent(event)
}
