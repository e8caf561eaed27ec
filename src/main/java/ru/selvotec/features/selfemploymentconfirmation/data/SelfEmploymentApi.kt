package ru.selvotec.features.selfemploymentconfirmation.data

import retrofit2.http.GET
import retrofit2.http.POST
import ru.selvotec.features.selfemploymentconfirmation.data.entity.SelfEmploymentRes

/** The user's self-employment as the tax service confirms it: its status, and a new check. */
interface SelfEmploymentApi {
    @GET("api/v1/profile/self-employment")
    suspend fun getStatus(): SelfEmploymentRes

    @POST("api/v1/profile/self-employment/check")
    suspend fun check(): SelfEmploymentRes
}
