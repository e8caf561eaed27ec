package ru.selvotec.core.data.api.error

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so an empty JSON object parses, with code 0.
 */
@JsonClass(generateAdapter = true)
data class ApiErrorResp(
    @Json(name = "title") val title: String? = null,
    @Json(name = "detail") val detail: String? = null,
    @Json(name = "event") val event: String? = null,
    @Json(name = "fields") val fields: List<ApiErrorFieldResp>? = null,
    @Json(name = "code") val code: Int = 0,
) {
    /** The refused fields. */
    val validationErrors get() = fields

    /** The refused fields (the self-employment screen's name for them). */
    val errors get() = fields

    /** What went wrong, in words. */
    val message get() = detail
}
