package repositories

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import pages.CurrentPage
import result.Result
import result.resultOf
import ru.selvotec.feature_applications_api.domain.model.ApplicationModel
import ru.selvotec.features.main.tabs.home.data.HomeApi

/** A page of applications and the cursor of the next (none after the last). */
data class ApplicationsPage(val items: List<ApplicationModel>, val nextCursor: Long?)

/** The user's applications: their total and their pages. */
interface ApplicationsRepository {
    suspend fun fetchApplications(): Result<CurrentPage>

    suspend fun fetchApplicationsPage(cursor: Long?): Result<ApplicationsPage>
}

/** Over the server: the total (`GET api/v1/applications/total`, `{"total"}`) and the pages the home tab reads too. */
class ApplicationsRepositoryImpl(
    private val api: HomeApi,
    private val moshi: Moshi,
    private val pages: applications.ApplicationsRepository,
) : ApplicationsRepository {

    override suspend fun fetchApplications(): Result<CurrentPage> = resultOf(moshi) {
        // The total comes as a string or a number.
        val total = api.getApplicationsTotal().use { body -> (JsonReader.of(body.source()).readJsonValue() as? Map<*, *>)?.get("total") }
        CurrentPage(total?.toString()?.toBigDecimalOrNull())
    }

    override suspend fun fetchApplicationsPage(cursor: Long?): Result<ApplicationsPage> =
        when (val result = pages.loadApplications(cursor, null)) {
            is Result.Success -> Result.Success(ApplicationsPage(result.data.applications, result.data.nextCursor))
            is Result.Failure -> result
            Result.Loading -> Result.Loading
        }
}
