/*
 * Request body for creating a requisite, serialized with Moshi; @Json maps the properties to
 * snake_case keys, and tin is sent as inn. Every property is nullable, and all except isDefault
 * and typeId default to null, so callers pass only the fields a requisite type needs.
 */
package ru.selvotec.feature_requisites_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateRequisiteReq(
    @Json(name = "is_default")
    val isDefault: Boolean?,
    @Json(name = "type_id")
    val typeId: Int?,
    val name: String? = null,
    @Json(name = "account_number")
    val accountNumber: String? = null,
    val bik: String? = null,
    @Json(name = "inn")
    val tin: String? = null,
    @Json(name = "first_name")
    val firstName: String? = null,
    @Json(name = "last_name")
    val lastName: String? = null,
    @Json(name = "middle_name")
    val middleName: String? = null,
    @Json(name = "sbp_bank_id")
    val sbpBankId: String? = null,
    val card: CardReq? = null,
    ) {

    @JsonClass(generateAdapter = true)
    data class CardReq(val uuid: String)
}
