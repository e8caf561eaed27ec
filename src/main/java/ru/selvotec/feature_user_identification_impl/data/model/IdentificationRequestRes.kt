/*
 * Describes one identification request read from JSON. Only id and status are required, and the
 * passport and personal fields may be null or absent. Json annotations map the snake_case keys to
 * these properties, and the country key lands in passportIssuedCountry.
 */
package ru.selvotec.feature_user_identification_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdentificationRequestRes (
    val id: Long,
    val status: String,
    @Json(name = "passport_number")
    val passportNumber: String?,
    @Json(name = "passport_department_code")
    val passportDepartmentCode: String?,
    @Json(name = "passport_issued_at_formatted")
    val passportIssuedAtFormatted: String?,
    @Json(name = "country")
    val passportIssuedCountry: CountryRes?,
    @Json(name = "first_name")
    val firstName: String?,
    @Json(name = "last_name")
    val lastName: String?,
    @Json(name = "middle_name")
    val middleName: String?,
    @Json(name = "birthdate_formatted")
    val birthdateFormatted: String?,
    val gender: String?,
    @Json(name = "reject_reason")
    val rejectReason: String?,
)
