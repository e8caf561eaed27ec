/*
 * Holds the server reply to a confirmation request: a token and the expected code length.
 */
package ru.selvotec.feature_documents_impl.simplesign.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SimpleSignConfirmationResp(
    val token: String,
    @Json(name = "code_length") val codeLength: Int
)
