package ru.zalsavel.feature_profile_impl.profile.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import ru.zalsavel.feature_profile_api.data.model.ProfileReq
import ru.zalsavel.feature_profile_api.data.model.ProfileResp

/** The signed-in user's profile. */
interface ProfileApi {
    @GET("api/v1/profile")
    suspend fun getProfile(): ProfileResp

    /** The user's details as edited (all of them, the unchanged ones as they were). */
    @PUT("api/v1/profile")
    suspend fun updateProfile(@Body profile: ProfileReq)
}
