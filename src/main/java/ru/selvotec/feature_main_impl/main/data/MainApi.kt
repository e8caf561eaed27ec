package ru.selvotec.feature_main_impl.main.data

import retrofit2.http.GET
import ru.selvotec.feature_profile_impl.profile.data.model.ProfileRes

/** What the main screen asks the server: the profile, the unread counter, the card and the waiting notifications. */
interface MainApi {
    @GET("api/v1/profile")
    suspend fun getProfile(): ProfileRes

    @GET("api/v1/counters/unread")
    suspend fun getUnreadCounter(): CounterResp

    @GET("api/v1/card")
    suspend fun getCard(): CardResp

    @GET("api/v1/notifications/pending")
    suspend fun getPendingNotifications(): CounterResp
}
