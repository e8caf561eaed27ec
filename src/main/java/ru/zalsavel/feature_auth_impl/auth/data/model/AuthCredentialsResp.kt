/*
 * Holds the four token fields of an authorization response as strings, and each constructor
 * parameter is tied to a snake_case JSON key by its Json annotation.
 */
package ru.zalsavel.feature_auth_impl.auth.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthCredentialsResp(
    @param:Json(name = "access_token") val accessToken: String,
    @param:Json(name = "refresh_token") val refreshToken: String,
    @param:Json(name = "expires_in") val expiresIn: String,
    @param:Json(name = "created_at") val createdAt: String,
)
