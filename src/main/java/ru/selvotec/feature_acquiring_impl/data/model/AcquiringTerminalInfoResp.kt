/*
 * Terminal details: a numeric id under id and strings under key and public_key, exposed as
 * terminalId, terminalKey and publicKey.
 */
package ru.selvotec.feature_acquiring_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AcquiringTerminalInfoResp(
    @Json(name = "id")
    val terminalId: Long,
    @Json(name = "key")
    val terminalKey: String,
    @Json(name = "public_key")
    val publicKey: String
)
