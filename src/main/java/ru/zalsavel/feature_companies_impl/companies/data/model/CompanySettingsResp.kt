/*
 * Models a company's settings response: a menu list and a config that holds the currency and
 * optional constraints, which carry an agreement list and two signed flags.
 */
package ru.zalsavel.feature_companies_impl.companies.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ru.zalsavel.core.data.entity.CurrencyRes
import ru.zalsavel.core.data.entity.MenuItemResp
import ru.zalsavel.feature_terms_api.terms.data.model.AgreementResp

@JsonClass(generateAdapter = true)
data class CompanySettingsResp(
    @Json(name = "menu") val menu: List<MenuItemResp>,
    @Json(name = "config") val config: CompanyConfigResp
) {

    @JsonClass(generateAdapter = true)
    data class CompanyConfigResp(
        val currency: CurrencyRes,
        val constraints: ConstraintsResp?
    )

    @JsonClass(generateAdapter = true)
    data class ConstraintsResp(
        val agreements: List<AgreementResp>,
        @Json(name = "is_signed_agent_agreements") val isSignedAgentAgreements: Boolean,
        @Json(name = "is_signed_pdn_agreements") val isSignedPdnAgreements: Boolean
    )
}
