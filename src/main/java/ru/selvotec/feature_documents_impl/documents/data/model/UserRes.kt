/*
 * Holds user details; every field, the numeric id included, may be null, and two names map to
 * snake_case keys.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserRes(
    @Json(name = "id")
    val id: Long?,
    @Json(name = "full_name")
    val fullName: String?,
    @Json(name = "short_name")
    val shortName: String?,
    val phone: String?
)
