/*
 * Holds a company's numeric id, its name, its CompanyType and an anonymity flag; every field is
 * required, and "is_anonymous" maps to isAnonymous.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompaniesRes(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
    @Json(name = "type") val type: CompanyType,
    @Json(name = "is_anonymous") val isAnonymous: Boolean
)
