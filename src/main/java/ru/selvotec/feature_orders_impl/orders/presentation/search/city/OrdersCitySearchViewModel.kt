/*
 * Supplies city suggestions to the shared search screen. search queries the repository, keeps the
 * suggestions and hands them back as result rows, and getItem later returns the picked suggestion
 * by its id. Failures become view events through the base class, and in most branches onError is
 * called first.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.search.city

import android.os.Parcelable
import apiresult.ApiResult
import dr.CitySuggestionsRepository
import result.Result
import timber.log.Timber
import viewevent.ViewEvent
import l00.BaseSearchViewModel
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.stringResource
import ru.selvotec.core_utils.toUiText as textResource
import ru.selvotec.feature_dadata_api.domain.model.CitySuggestionModel
import ru.selvotec.feature_search.search.presentation.model.SearchResultItem

class OrdersCitySearchViewModel(
    val repository: CitySuggestionsRepository,
) : BaseSearchViewModel() {

    /**
     * Replaced on each successful search; a failed search keeps the previous list, which getItem
     * still reads.
     */
    var suggestions: List<CitySuggestionModel> = emptyList()

    override fun getSearchHint(): StringResource {
        return stringResource(cards.baranka.R.string.orders_city_search_hint)
    }

    override fun getItem(id: String): Parcelable {
        // first throws NoSuchElementException when the id is not among the latest suggestions;
        // when values repeat, the first match wins.
        return suggestions.first { it.id == id }
    }

    override suspend fun search(
        query: String,
        onResult: (List<SearchResultItem>) -> Unit,
        onError: () -> Unit,
    ) {
        // An empty query clears the shown items through the state and skips the repository call
        // and both callbacks.
        if (query.isEmpty()) {
            intent { reduce { state.copy(items = emptyList()) } }
            return
        }

        // handleError below calls onError and then yields false, so the validation branch still
        // posts its own event after onError.
        val result = repository.getCitySuggestions(query)
        // Returns true when the error has already been handled by the caller
        val handleError: () -> Boolean = {
            onError()
            false
        }
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")
        when (result) {
            is Result.Success -> {
                suggestions = result.data
                onResult.invoke(toSearchResultItems())
            }
            is Result.Failure -> when (val error = result.error) {
                is ApiResult.ValidationFailure -> {
                    val model = error.model
                    if (!handleError()) {
                        val errors = model.fields
                        val message = model.message
                        // Same mapping as saveSettings in the schedule view model: field errors
                        // with their first message, else a dialog when there is a title or
                        // message, else only hiding the loading indicator.
                        if (errors != null) {
                            // First validation message, falling back to the general message
                            val text = errors.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                            postEvent(ViewEvent.ShowValidationErrors(errors, textResource(text)))
                        } else {
                            val title = model.title
                            val event = if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                                ViewEvent.ShowErrorEvent(ErrorEvent(title ?: "", message ?: ""))
                            } else {
                                ViewEvent.HideLoading
                            }
                            postEvent(event)
                        }
                    }
                }
                is ApiResult.NetworkFailure -> {
                    // For a network failure, onError runs before the generic error event.
                    handleError()
                    postEvent(ViewEvent.ShowError)
                }
                is ApiResult.ExceptionFailure -> ErrorHandler.handle(
                    error.throwable,
                    actionText = null,
                    { handleError(); postEvent(ViewEvent.ShowError) },
                    { handleError() },
                    { handleError() },
                    { handleError() },
                )
                is ApiResult.CancelledFailure -> Unit
            }
            else -> Unit
        }
    }

    fun toSearchResultItems(): List<SearchResultItem> {
        // Each row uses the suggestion's value as both id and title, with an empty subtitle
        // resource.
        return suggestions.map {
            SearchResultItem(it.id, it.name, StringResource.Empty)
        }
    }

}

/** A city is picked by its full name (with its type), which the list shows. */
internal val CitySuggestionModel.id get() = value
/**
 * Uses the same value as the id, so the shown text and the key passed back to getItem are
 * identical.
 */
internal val CitySuggestionModel.name get() = value
