package ru.zalsavel.feature_devices_impl.data.model

import jd.Json
import jd.JsonClass

/**
 * The id goes out under the JSON key "device_id"; confidence keeps its name.
 */
@JsonClass(generateAdapter = true)
data class DeviceTrustingReq(
    @Json(name = "device_id") val deviceId: Long,
    val confidence: Boolean
)
