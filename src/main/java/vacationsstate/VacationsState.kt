package vacationsstate

import base.PageState
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import recycler.ListItem
import ru.selvotec.feature_vacations.vacations.presentation.list.mvi.VacationsEffect
import ru.selvotec.feature_vacations.vacations.presentation.list.mvi.VacationsViewModel
import ru.zalsavel.core.presentation.model.LoadingState

/** The vacations screen: its rows, its paging, how it is loading and whether a pull is refreshing it. */
data class VacationsState(
    val items: List<ListItem>,
    val pageState: PageState,
    val loadingState: LoadingState,
    val isRefreshing: Boolean,
) {
    val isLoading get() = loadingState == LoadingState.LOADING

    /** Loaded, and there is nothing. */
    val isEmpty get() = loadingState == LoadingState.EMPTY && items.isEmpty()
}

/**
 * The vacations screen's loads: the first (a spinner) when the screen comes, a pull's ([refreshing]), or the next
 * page. Ends with the rows the ViewModel has.
 */
@Suppress("FunctionName")
fun VacationsContainerInit(
    viewModel: VacationsViewModel,
    refreshing: Boolean?,
): suspend SimpleSyntax<VacationsState, VacationsEffect>.() -> Unit = {
    when (refreshing) {
        null -> reduce { state.copy(loadingState = LoadingState.LOADING) }
        true -> reduce { state.copy(isRefreshing = true) }
        false -> Unit
    }
    viewModel.loadVacations()
    val items = VacationsViewModel.mergeItems(viewModel).filterIsInstance<ListItem>()
    reduce {
        state.copy(items = items, isRefreshing = false, loadingState = if (items.isEmpty()) LoadingState.EMPTY else LoadingState.LOADED)
    }
}
