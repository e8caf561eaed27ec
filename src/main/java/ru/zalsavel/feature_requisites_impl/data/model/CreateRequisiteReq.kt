/*
 * Request body for creating a requisite, with Kotlin names mapped to snake_case JSON keys.
 * isDefault and typeId must always be passed, though both may be null. Every other field defaults
 * to null.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateRequisiteReq(
    @Json(name = "is_default") val isDefault: Boolean?,
    @Json(name = "type_id") val typeId: Int?,
    val name: String? = null,
    @Json(name = "account_number") val accountNumber: String? = null,
    val bik: String? = null,
    @Json(name = "inn") val tin: String? = null,
    @Json(name = "first_name") val firstName: String? = null,
    @Json(name = "last_name") val lastName: String? = null,
    @Json(name = "middle_name") val middleName: String? = null,
    @Json(name = "sbp_bank_id") val sbpBankId: String? = null,
    val card: CardReq? = null
) {
    /**
     * Identifies a card only by its uuid string, written under the "card" key.
     */
    @JsonClass(generateAdapter = true)
    data class CardReq(val uuid: String)
}
