/*
 * Wraps the identification repository's country search, turns each hit into a Country row, and
 * maps that repository's result and failure kinds onto the ApiResult and Failure types the screens
 * use.
 */
package repository

import country.Country
import diff.DiffItem
import failure.ApiError
import failure.Failure
import result.ApiResult
import result.Result
import ru.selvotec.feature_user_identification_impl.data.UserIdentificationRepository

/** The passport countries whose name has a text (`GET api/v1/countries?query=`). */
class CountryRepository(private val repository: UserIdentificationRepository) {
    /**
     * Each hit keeps only its code and title, in the order received.
     */
    suspend fun searchCountries(query: String): ApiResult<List<DiffItem>> = when (val result = repository.countries(query)) {
        is Result.Success -> ApiResult.Success(result.data.map { Country(it.code, it.title) })
        is Result.Failure -> ApiResult.Error(
            when (val error = result.error) {
                is apiresult.ApiResult.ValidationFailure -> Failure.Api(ApiError(error.model.fields, error.model.detail, error.model.title))
                // Network and cancellation failures carry no data, so they map to the bare
                // objects.
                apiresult.ApiResult.NetworkFailure -> Failure.Network
                is apiresult.ApiResult.ExceptionFailure -> Failure.Unexpected(error.throwable)
                apiresult.ApiResult.CancelledFailure -> Failure.Cancelled
            }
        )
        // A pending source result stays pending rather than becoming an error.
        Result.Loading -> ApiResult.Loading
    }
}
