/*
 * Carries the chosen confirmation channel, serialized under notification_channel_type.
 */
package ru.selvotec.feature_documents_impl.simplesign.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SimpleSignConfirmationTypeReq(
    @Json(name = "notification_channel_type") val confirmationType: String
)
