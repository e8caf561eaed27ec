package ru.zalsavel.feature_profile_impl.profile.data

import retrofit2.http.GET
import ru.zalsavel.feature_profile_api.data.model.ProfileResp

/** The signed-in user's profile. */
interface ProfileApi {
    @GET("api/v1/profile")
    suspend fun getProfile(): ProfileResp
}
