/*
 * Holds one company as read from JSON: a numeric id, a name, a nested type object and an anonymity
 * flag, each mapped to its snake_case key.
 */
package ru.zalsavel.feature_companies_impl.companies.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompanyResp(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
    @Json(name = "type") val type: CompanyTypeResp,
    @Json(name = "is_anonymous") val isAnonymous: Boolean
) {

    /**
     * Only the id is required here, so a type whose title is missing or null still parses.
     */
    @JsonClass(generateAdapter = true)
    data class CompanyTypeResp(
        @Json(name = "id") val id: Long,
        @Json(name = "title") val title: String?
    )
}
