/*
 * Holds one required hash string, which uses the JSON key of the same name.
 */
package ru.zalsavel.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtpSendingResp(
    val hash: String,
)
