package ru.selvotec.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonClass

/**
 * DTO ответа на отправку OTP.
 *
 * @property hash - Хэш
 */
@JsonClass(generateAdapter = true)
internal data class OtpSendingResp(
    val hash: String,
)
