/*
 * Builds the request body {"message":{"user_id":…,"content":…}}. The wrapper requires a message,
 * while its user_id and content may be null.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketMessageWrapperReq(val message: TicketMessageReq) {

    @JsonClass(generateAdapter = true)
    data class TicketMessageReq(
        @param:Json(name = "user_id") val userId: String?,
        val content: String?,
    )
}
