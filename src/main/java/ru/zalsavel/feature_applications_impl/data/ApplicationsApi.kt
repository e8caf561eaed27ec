package ru.zalsavel.feature_applications_impl.data

import retrofit2.http.GET
import retrofit2.http.Query
import ru.zalsavel.feature_applications_impl.data.model.ApplicationsWrapperResp

/** The user's applications (operations on their balances), a page at a time from [cursor]. */
interface ApplicationsApi {
    @GET("api/v1/applications")
    suspend fun getApplications(@Query("cursor") cursor: Long?): ApplicationsWrapperResp
}
