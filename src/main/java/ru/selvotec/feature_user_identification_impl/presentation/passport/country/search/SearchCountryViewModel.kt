/*
 * Runs one country search per query. It turns the repository's ApiResult into either a new
 * countries list or one of the inherited error events or values. An empty query clears the list
 * without calling the repository. identificationData is public so the fragment can write the
 * tapped country into it.
 */
package ru.selvotec.feature_user_identification_impl.presentation.passport.country.search

import mvvm.BaseViewModel
import diff.DiffItem
import failure.Failure
import identification.IdentificationData
import pinkman.Pinkman
import repository.CountryRepository
import result.ApiResult
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import timber.log.Timber

class SearchCountryViewModel(
    pinkman: Pinkman,
    private val countryRepository: CountryRepository,
    val identificationData: IdentificationData
) : BaseViewModel<Any>(pinkman) {

    /**
     * Holds null until the first query sets a list.
     */
    val countries = State<List<DiffItem>>(null)
    val countrySelected = MutableEvent<Unit>()

    /**
     * This is called from the fragment's collector and suspends it until the repository answers,
     * so queries are handled one at a time in typing order.
     */
    suspend fun onSearchQueryChanged(query: String) {
        // Clearing the field, for example by deleting every character, gives an empty list instead
        // of a search for "".
        if (query.isEmpty()) {
            setState(countries, emptyList())
            return
        }
        val result = countryRepository.searchCountries(query)
        Timber.tag("ViewModelExecute").e("unwrap: result $result")

        // Loading and Cancelled leave the current list unchanged. Network failures become
        // networkError, and unexpected ones are routed through ErrorHandler.
        when (result) {
            is ApiResult.Success -> setState(countries, result.data)
            is ApiResult.Loading -> Unit
            is ApiResult.Error -> when (val failure = result.failure) {
                is Failure.Api -> {
                    val apiError = failure.error
                    val fieldErrors = apiError.errors
                    val message = apiError.message
                    // Field validation errors take precedence over a plain error message
                    if (fieldErrors != null) {
                        // For errors=[{messages=["Too short"]}] the text is "Too short". For
                        // errors=[] with message "Bad" it is "Bad". If both are missing, the text
                        // is "".
                        val text = fieldErrors.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                        sendValue(validationErrors, fieldErrors to text)
                    } else {
                        val title = apiError.title
                        // With title null and message "X", the result is ErrorEvent("", "X"). If
                        // both are null or empty, genericError is sent instead.
                        if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                            sendValue(errorEvent, ErrorEvent(title ?: "", message ?: ""))
                        } else {
                            sendEvent(genericError)
                        }
                    }
                }
                is Failure.Network -> sendEvent(networkError)
                is Failure.Unexpected -> ErrorHandler.handle(
                    failure.error,
                    actionText = null,
                    { sendEvent(cancelledError) },
                    { sendEvent(genericError) },
                    { retry() },
                    { sendEvent(reload) }
                )
                is Failure.Cancelled -> Unit
            }
        }
    }
}
