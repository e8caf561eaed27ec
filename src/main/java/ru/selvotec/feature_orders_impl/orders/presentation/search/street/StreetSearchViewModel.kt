/*
 * Street search for one fixed city. Each non-empty query asks the repository for street
 * suggestions in that city, keeps the latest list and passes rows to the base search's callback. A
 * picked row's id is looked up again in that kept list. An empty query clears the shown items
 * without a request. Any failure calls onError.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.search.street

import android.os.Parcelable
import apiresult.ApiResult
import cards.baranka.R
import dr.CitySuggestionsRepository
import l00.BaseSearchViewModel
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import result.Result
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.stringResource
import ru.selvotec.feature_dadata_api.domain.model.StreetSuggestionModel
import ru.selvotec.feature_search.search.presentation.model.SearchResultItem
import viewevent.ViewEvent

/** The streets of [city] as the user types them; a picked one is given back with its place. */
class StreetSearchViewModel(private val city: String, private val repository: CitySuggestionsRepository) : BaseSearchViewModel() {

    /**
     * A successful search replaces this list, and getItem reads it, so an id is found only among
     * the latest results.
     */
    private var suggestions: List<StreetSuggestionModel> = emptyList()

    override fun getSearchHint(): StringResource = stringResource(R.string.orders_street_search_hint)

    /**
     * first throws NoSuchElementException when no kept suggestion has that value, for example an
     * id from a list a newer search has replaced.
     */
    override fun getItem(id: String): Parcelable = suggestions.first { it.value == id }

    override suspend fun search(query: String, onResult: (List<SearchResultItem>) -> Unit, onError: () -> Unit) {
        // An empty query makes no request. The state's items are cleared directly instead of
        // through onResult.
        if (query.isEmpty()) {
            intent { reduce { state.copy(items = emptyList()) } }
            return
        }
        when (val result = repository.getStreetSuggestions(city, query)) {
            is Result.Success -> {
                suggestions = result.data
                // Rows are built from each suggestion's value and street. The value is what
                // getItem compares ids against.
                onResult(suggestions.map { SearchResultItem(it.value, it.street, StringResource.Empty) })
            }
            is Result.Failure -> {
                onError()
                // Only a network failure also shows an error. Other failures end with onError
                // alone.
                if (result.error is ApiResult.NetworkFailure) postEvent(ViewEvent.ShowError)
            }
            else -> Unit
        }
    }

    /** Builds the view model for a city (the program's DI provides it). */
    fun interface StreetSearchViewModelFactory {
        fun create(city: String): StreetSearchViewModel
    }
}
