/*
 * One employment option holding a numeric value and a title, both required in JSON.
 */
package ru.selvotec.feature_profile_impl.profile.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class EmploymentOptionRes(
    @Json(name = "value")
    val value: Long,

    @Json(name = "title")
    val title: String
)
