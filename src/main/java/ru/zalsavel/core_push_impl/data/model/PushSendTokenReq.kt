/*
 * Request body holding one token, serialized by Moshi as the JSON field "token".
 */
package ru.zalsavel.core_push_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class PushSendTokenReq(@Json(name = "token") val token: String)
