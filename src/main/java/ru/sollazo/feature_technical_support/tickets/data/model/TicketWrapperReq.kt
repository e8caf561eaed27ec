/*
 * Request body for creating a support ticket, with the ticket fields in an object under the single
 * key "case". Moshi finds each class's adapter by the class name followed by JsonAdapter, joining
 * nested class names with an underscore.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketWrapperReq(
    val case: TicketReq
) {

    @JsonClass(generateAdapter = true)
    data class TicketReq(
        @Json(name = "user_email")
        val userEmail: String,
        @Json(name = "subject")
        val subject: String,
        @Json(name = "content")
        val content: String,
        @Json(name = "user_phone")
        val phone: String,
        @Json(name = "user_company_name")
        val companyName: String,
        @Json(name = "custom_fields")
        val customFields: Map<String, String>,
        @Json(name = "channel")
        val channel: String,
    )
}
