/*
 * A legal form read from JSON: a required id and self-employed flag, plus a title that may be
 * null.
 */
package ru.selvotec.feature_profile_impl.profile.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileLegalFormRes(
    val id: Long,
    val title: String?,
    @Json(name = "is_self_employed")
    val isSelfEmployed: Boolean,
)
