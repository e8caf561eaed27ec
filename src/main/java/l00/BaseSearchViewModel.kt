package l00

import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import base.BaseOrbitViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.selvotec.core_utils.StringResource
import ru.selvotec.feature_search.search.presentation.model.SearchResultItem

/** What a search screen shows: the results of the last query, whether one is running, whether it failed. */
data class SearchState(
    val items: List<SearchResultItem> = emptyList(),
    val isLoading: Boolean = false,
    val isError: Boolean = false,
)

/** A search screen's view model: a query typed is searched (after a short pause in typing); a result is picked by id. */
abstract class BaseSearchViewModel : BaseOrbitViewModel(), ContainerHost<SearchState, Unit> {

    override val container: Container<SearchState, Unit> = container(SearchState())

    private var searchJob: Job? = null

    /** The search field's hint. */
    abstract fun getSearchHint(): StringResource

    /** What a picked result stands for, given back to the caller. */
    abstract fun getItem(id: String): Parcelable

    abstract suspend fun search(query: String, onResult: (List<SearchResultItem>) -> Unit, onError: () -> Unit)

    /** The query changed: the last search is dropped, this one runs 300 ms later. */
    fun onQueryChanged(query: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(300)
            intent { reduce { state.copy(isLoading = true, isError = false) } }
            search(
                query.trim(),
                { items -> intent { reduce { state.copy(items = items, isLoading = false, isError = false) } } },
                { intent { reduce { state.copy(isLoading = false, isError = true) } } },
            )
            intent { reduce { state.copy(isLoading = false) } }
        }
    }
}
