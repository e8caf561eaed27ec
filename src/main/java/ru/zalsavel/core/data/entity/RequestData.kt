/*
 * Nullable id response that also carries DataWithErrorCode's error fields.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestData(
    @Json(name = "id")
    val id: Long?
) : DataWithErrorCode()
