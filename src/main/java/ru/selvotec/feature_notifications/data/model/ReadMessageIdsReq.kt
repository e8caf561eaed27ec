/*
 * Request body that lists message ids under the JSON key messages_ids.
 */
package ru.selvotec.feature_notifications.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReadMessageIdsReq(
    @Json(name = "messages_ids")
    val messagesIds: List<String>
)
