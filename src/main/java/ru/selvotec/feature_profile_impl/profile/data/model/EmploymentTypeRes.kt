/*
 * An employment type read from JSON: a name, a title and its list of EmploymentOptionRes choices,
 * all required.
 */
package ru.selvotec.feature_profile_impl.profile.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class EmploymentTypeRes(
    @Json(name = "name")
    val name: String,

    @Json(name = "title")
    val title: String,

    @Json(name = "options")
    val options: List<EmploymentOptionRes>
)
