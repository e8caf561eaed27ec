/*
 * Holds a phone string together with a nested device record of model and OS version, and only
 * os_version needs its JSON name remapped.
 */
package ru.zalsavel.feature_auth_impl.auth.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtpSendingReq(
    val phone: String,
    val device: OtpDeviceInfoReq,
) {
    @JsonClass(generateAdapter = true)
    data class OtpDeviceInfoReq(
        val model: String,
        @param:Json(name = "os_version") val osVersion: String,
    )
}
