/*
 * Moshi request body pairing a device id, sent under the JSON key device_id, with a confidence
 * flag.
 */
package ru.zalsavel.feature_devices_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceTrustingReq(
    @Json(name = "device_id") val deviceId: Long,
    val confidence: Boolean
)
