/*
 * RuStore push project settings, read by Moshi from the JSON keys project_id and app_signature.
 */
package ru.zalsavel.core_push_service_rustore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RuStorePushProject(
    @Json(name = "project_id") val projectId: String,
    @Json(name = "app_signature") val appSignature: String
)
