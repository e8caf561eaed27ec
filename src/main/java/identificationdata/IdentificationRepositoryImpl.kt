/*
 * Loads the user's identification flag inside requisites.call and keeps it in memory. It also
 * converts the outcome into the failure module's Result for callers that use that type.
 * getIdentification answers from the cache unless refresh is set. fetch runs getIdentification and
 * maps an Api error to a server error and every other outcome to a network error.
 */
package identificationdata

import identificationdomain.IdentificationInfo
import identificationdomain.IdentificationRepository
import org.json.JSONObject
import requisitesdata.RequisitesRepositoryImpl
import ru.selvotec.feature_requisites_impl.data.RequisitesApi

/** The user's identification `GET api/v1/identification` (`{"is_identified"}`), kept after a load. */
class IdentificationRepositoryImpl(private val api: RequisitesApi, private val requisites: RequisitesRepositoryImpl) : IdentificationRepository {

    /**
     * Set only after a response is parsed, and null until the first successful load.
     */
    private var cached: IdentificationInfo? = null

    override suspend fun getIdentification(refresh: Boolean): en.Result<IdentificationInfo> = requisites.call {
        // With refresh true, takeUnless yields null, so the server is asked again and the new
        // value replaces the cache. A missing is_identified reads as false through optBoolean, and
        // use closes the response body.
        cached?.takeUnless { refresh }
            ?: IdentificationInfo(api.getIdentification().use { JSONObject(it.string()).optBoolean("is_identified") }).also { cached = it }
    }

    /**
     * Only an Api error keeps the server's title, detail and fields; any other failure becomes
     * NetworkError.
     */
    override suspend fun fetch(refresh: Boolean): failure.Result<IdentificationInfo> = when (val result = getIdentification(refresh)) {
        is en.Result.Success -> failure.Result.Success(result.value)
        is en.Result.Failure -> failure.Result.Error(
            (result.error as? fn.ApiResult.Api)?.let { failure.ApiFailure.ServerError(failure.ServerErrorModel(it.model.title, it.model.detail, it.model.fields)) }
                ?: failure.ApiFailure.NetworkError,
        )
        // A Loading result is reported as NetworkError as well.
        en.Result.Loading -> failure.Result.Error(failure.ApiFailure.NetworkError)
    }
}
