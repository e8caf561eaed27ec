package ru.selvotec.feature_orders_impl.orders.presentation.search.city

import android.os.Parcelable
import ck.LogFormatter
import dr.CitySuggestionsRepository
import en.Result
import fn.ApiResult
import km.ViewEvent
import l00.BaseSearchViewModel
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.stringResource
import ru.selvotec.core_utils.textResource
import ru.selvotec.feature_dadata_api.domain.model.CitySuggestionModel
import ru.selvotec.feature_search.search.presentation.model.SearchResultItem

class OrdersCitySearchViewModel(
    val repository: CitySuggestionsRepository,
) : BaseSearchViewModel() {

    var suggestions: List<CitySuggestionModel> = emptyList()

    override fun getSearchHint(): StringResource {
        return stringResource(cards.baranka.R.string.orders_city_search_hint)
    }

    /**
     * first throws NoSuchElementException for an id missing from the latest suggestions. Ids from
     * results replaced by a later search fail here.
     */
    override fun getItem(id: String): Parcelable {
        return suggestions.first { it.id == id }
    }

    override suspend fun search(
        query: String,
        onResult: (List<SearchResultItem>) -> Unit,
        onError: () -> Unit,
    ) {
        // An empty query clears the items without a request, and neither onResult nor onError is
        // called.
        if (query.isEmpty()) {
            intent { reduce { state.copy(items = emptyList()) } }
            return
        }

        val result = repository.getCitySuggestions(query)
        // Returns true when the error has already been handled by the caller
        val handleError: () -> Boolean = {
            onError()
            false
        }
        ga0.a_2.a.e(LogFormatter.format(ga0.a_2.a, "BaseOrbitViewModel", "unwrap: result ", result))
        when (result) {
            is Result.Success -> {
                // Stored before onResult so getItem can resolve the ids just shown. An empty list
                // still reaches onResult.
                suggestions = result.data
                onResult.invoke(toSearchResultItems())
            }
            is Result.Failure -> when (val error = result.error) {
                is ApiResult.Api -> {
                    val model = error.model
                    // handleError always returns false, so onError runs and the Api event is still
                    // sent.
                    if (!handleError()) {
                        val errors = model.errors
                        val message = model.message
                        if (errors != null) {
                            // First validation message, falling back to the general message
                            val text = errors.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                            sendViewEvent(ViewEvent.ValidationError(errors, textResource(text)))
                        } else {
                            val title = model.title
                            val event = if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                                ViewEvent.ShowError(ErrorEvent(title ?: "", message ?: ""))
                            } else {
                                ViewEvent.UnknownError
                            }
                            sendViewEvent(event)
                        }
                    }
                }
                is ApiResult.Network -> {
                    // onError runs first, then the network event.
                    handleError()
                    sendViewEvent(ViewEvent.NetworkError)
                }
                is ApiResult.Server -> ErrorHandler.handle(
                    error.error,
                    handleError,
                    { sendViewEvent(it) },
                    { sendViewEvent(it) },
                    { sendViewEvent(it) },
                    { sendViewEvent(it) },
                )
                is ApiResult.Cancelled -> Unit
                else -> handleError()
            }
            else -> Unit
        }
    }

    fun toSearchResultItems(): List<SearchResultItem> {
        return suggestions.map {
            // Only id and name are carried over. The third field is always empty.
            SearchResultItem(it.id, it.name, StringResource.Empty)
        }
    }

}
