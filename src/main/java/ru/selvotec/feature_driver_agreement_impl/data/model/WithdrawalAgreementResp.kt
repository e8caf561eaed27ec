/*
 * Mirrors the agreement JSON for Moshi, mapping snake_case keys through @Json. The field type
 * stays a raw string, and every property is non-null, so a payload that lacks any key fails to
 * parse.
 */
package ru.selvotec.feature_driver_agreement_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WithdrawalAgreementResp(
    @Json(name = "agreement_link")
    val agreementLink: String,
    val fields: List<FieldResp>
) {
    @JsonClass(generateAdapter = true)
    data class FieldResp(
        val name: String,
        val title: String,
        val type: String,
        val value: String,
        @Json(name = "read_only")
        val isReadOnly: Boolean,
        @Json(name = "required")
        val isRequired: Boolean
    )
}
