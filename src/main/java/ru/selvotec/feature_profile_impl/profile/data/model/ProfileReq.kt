/*
 * Profile data as JSON: the snake_case name parts, phone, email and id are required, while inn may
 * be null.
 */
package ru.selvotec.feature_profile_impl.profile.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileReq(
    @Json(name = "first_name")
    val firstName: String,

    @Json(name = "last_name")
    val lastName: String,

    @Json(name = "middle_name")
    val middleName: String,

    @Json(name = "phone")
    val phone: String,

    @Json(name = "email")
    val email: String,

    @Json(name = "id")
    val id: Long,

    @Json(name = "inn")
    val inn: String?,
)
