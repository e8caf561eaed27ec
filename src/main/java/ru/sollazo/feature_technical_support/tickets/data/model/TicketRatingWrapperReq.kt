/*
 * Moshi request body that wraps a rating string and a comment under "rate"; the comment is sent
 * under the JSON key rating_comment.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketRatingWrapperReq(
    val rate: TicketRatingReq
) {

    @JsonClass(generateAdapter = true)
    data class TicketRatingReq(
        val rating: String,
        @Json(name = "rating_comment") val ratingComment: String
    )

    enum class Rating {
        LOW,
        MIDDLE,
        HIGH
    }
}
