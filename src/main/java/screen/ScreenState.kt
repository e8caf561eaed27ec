package screen

import ru.zalsavel.core.presentation.model.LoadingState
import viewmodel.PagingState

/** The applications screen: its rows (the heading, then the applications), its paging and how it is loading. */
data class ScreenState(val items: List<Any>, val pagingState: PagingState, val loadingState: LoadingState) {
    val isLoading get() = loadingState == LoadingState.LOADING || loadingState == LoadingState.REFRESHING

    /** The rows the list shows. */
    val applications get() = items.filterIsInstance<diff.DiffItem>()

    val isEmpty get() = loadingState != LoadingState.LOADING && items.isEmpty()
}
