package ru.zalsavel.feature_devices_impl.data

import retrofit2.http.Body
import retrofit2.http.POST
import ru.zalsavel.feature_devices_impl.data.model.DeviceTrustingReq

/** The user's answer about a new device's sign-in: trusted or not. */
interface DevicesApi {
    @POST("api/v1/devices/trusting")
    suspend fun trust(@Body request: DeviceTrustingReq)
}
