/*
 * Holds the four string fields of an auth credentials response, mapped by Moshi annotations from
 * snake_case JSON keys such as access_token.
 */
package ru.selvotec.feature_auth_impl.auth.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AuthCredentialsResp(
    @Json(name = "access_token") val accessToken:  String,
    @Json(name = "refresh_token") val refreshToken:  String,
    @Json(name = "expires_in") val expiresIn:  String,
    @Json(name = "created_at") val createdAt:  String
)
