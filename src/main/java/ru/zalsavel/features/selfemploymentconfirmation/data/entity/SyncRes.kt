/*
 * A Moshi-generated adapter reads the in_process JSON key into a non-null boolean.
 */
package ru.zalsavel.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SyncRes(
    @Json(name = "in_process") val inProcess: Boolean
)
