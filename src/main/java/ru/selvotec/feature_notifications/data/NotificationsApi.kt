package ru.selvotec.feature_notifications.data

import okhttp3.ResponseBody
import retrofit2.http.GET

/** The user's notifications: `{"items":[{"id","title","message","created_at","image","status"}]}` (status "new" or "read"). */
interface NotificationsApi {
    @GET("api/v1/notifications")
    suspend fun getNotifications(): ResponseBody
}
