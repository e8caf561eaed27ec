/*
 * Server terminal data: the JSON keys id, key and public_key fill terminalId, terminalKey and
 * publicKey.
 */
package ru.zalsavel.feature_acquiring_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AcquiringTerminalInfoResp(
    @Json(name = "id")
    val terminalId: Long,
    @Json(name = "key")
    val terminalKey: String,
    @Json(name = "public_key")
    val publicKey: String,
)
