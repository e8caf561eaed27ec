package notifications

import recycler.ListItem
import requesterror.ApiError
import requesterror.HttpErrorInfo
import ru.selvotec.feature_notifications.presentation.list.NotificationsViewModel
import ru.zalsavel.core.presentation.model.LoadingState

/** The notifications screen: its rows, how it is loading, and whether a pull is refreshing it. */
data class NotificationsState(val items: List<ListItem>, val loadingState: LoadingState, val isRefreshing: Boolean) {
    val isLoading get() = isRefreshing || loadingState == LoadingState.LOADING

    val isEmpty get() = loadingState == LoadingState.LOADED && items.isEmpty()
}

/** Takes a refusal the screen answers itself; the notifications screen answers none. */
object ErrorSink : (ApiError) -> Boolean {
    override fun invoke(error: ApiError) = false
}

/** A failure the user may retry: the notifications are asked for again. */
class RetryAction(private val viewModel: NotificationsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}

/** A failure with nothing to do: the spinner stops. */
class DismissAction(private val viewModel: NotificationsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.stopLoading()
    }
}

/** The session is no longer taken: the screen closes. */
class CancelAction(private val viewModel: NotificationsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onBackClicked()
    }
}

/** Any other failure: it is said, and the spinner stops. */
class ErrorAction(private val viewModel: NotificationsViewModel) : (HttpErrorInfo) -> Unit {
    override fun invoke(info: HttpErrorInfo) {
        viewModel.stopLoading()
    }
}
