/*
 * Moshi request body sending the device's FCM token under the key token.
 */
package ru.selvotec.feature_push_impl.data.model.req

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FcmTokenReq(
    @Json(name = "token") val token: String
)
