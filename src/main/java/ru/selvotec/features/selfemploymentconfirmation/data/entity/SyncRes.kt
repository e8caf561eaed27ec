/*
 * Holds a sync flag read from JSON, where the in_process key fills the required inProcess boolean.
 */
package ru.selvotec.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SyncRes(
    @Json(name = "in_process") val inProcess: Boolean,
)
