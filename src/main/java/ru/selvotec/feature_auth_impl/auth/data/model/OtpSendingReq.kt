package ru.selvotec.feature_auth_impl.auth.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DTO для отправления запроса и получения OTP.
 *
 * @property phone - Телефонный номер пользователя
 * @property device - Информация об устройстве пользователя
 */
@JsonClass(generateAdapter = true)
internal data class OtpSendingReq(
    val phone: String,
    val device: OtpDeviceInfoReq,
) {

    /**
     * Device info is written as a nested JSON object under "device", with osVersion written as
     * os_version.
     */
    @JsonClass(generateAdapter = true)
    data class OtpDeviceInfoReq(
        val model: String,
        @Json(name = "os_version") val osVersion: String,
    )
}
