/*
 * Carries a token together with the code the user entered, sent as activation_code.
 */
package ru.selvotec.feature_documents_impl.simplesign.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SimpleSignReq(
    val token: String,
    @Json(name = "activation_code") val code: String
)
