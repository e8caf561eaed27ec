package ru.selvotec.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonClass

/**
 * DTO для подтверждения OTP.
 *
 * @property hash - хэш
 * @property code - код подтверждения
 */
@JsonClass(generateAdapter = true)
internal data class OtpConfirmationReq(
    val hash: String,
    val code: String,
)
