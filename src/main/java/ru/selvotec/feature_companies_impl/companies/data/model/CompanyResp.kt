/*
 * Holds one company as read from JSON: its id, name, nested type object and anonymity flag, each
 * mapped to its JSON key by @Json.
 */
package ru.selvotec.feature_companies_impl.companies.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompanyResp(
    @Json(name = "id")
    val id: Long,
    @Json(name = "name")
    val name: String,
    @Json(name = "type")
    val type: CompanyTypeResp,
    @Json(name = "is_anonymous")
    val isAnonymous: Boolean
) {

    /**
     * The company's type as a nested JSON object, where id is required and title may be absent or
     * null.
     */
    @JsonClass(generateAdapter = true)
    data class CompanyTypeResp(
        @Json(name = "id")
        val id: Long,
        @Json(name = "title")
        val title: String?
    )
}
