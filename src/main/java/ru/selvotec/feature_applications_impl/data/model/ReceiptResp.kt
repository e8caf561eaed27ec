/*
 * Receipt response with key, url and status, each a required string.
 */
package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReceiptResp(
    val key: String,
    val url: String,
    val status: String
)
