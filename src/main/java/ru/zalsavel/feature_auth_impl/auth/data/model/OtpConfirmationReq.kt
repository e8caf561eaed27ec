/*
 * Pairs a hash string with a code string, and both use their own names as JSON keys.
 */
package ru.zalsavel.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtpConfirmationReq(
    val hash: String,
    val code: String,
)
