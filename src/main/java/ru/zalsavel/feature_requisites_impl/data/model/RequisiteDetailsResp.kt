/*
 * Every field is nullable, so any key may be missing or null. bik has no @Json annotation and is
 * matched by its property name.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisiteDetailsResp(
    @Json(name = "account_number") val accountNumber: String?,
    /** БИК. */
    val bik: String?,
    @Json(name = "inn") val inn: String?,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "last_name") val lastName: String?,
    @Json(name = "middle_name") val middleName: String?,
    /** Название банка. */
    @Json(name = "bank_name") val bankName: String?,
    @Json(name = "sbp_bank_id") val sbpBankId: String?,
)
