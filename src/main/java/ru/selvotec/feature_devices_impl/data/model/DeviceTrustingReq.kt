/*
 * Moshi-serialized request body carrying a device id, written as device_id, and a confidence flag.
 */
package ru.selvotec.feature_devices_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceTrustingReq(
    @Json(name = "device_id")
    val deviceId: Long,
    val confidence: Boolean
)
