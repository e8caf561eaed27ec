/*
 * Holds company settings from JSON: a menu list and a config block. The config block carries a
 * currency, optional constraints with agreement terms, and a payment-processing flag.
 */
package ru.selvotec.feature_companies_impl.companies.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.selvotec.core.data.entity.CurrencyRes
import ru.selvotec.core.data.entity.MenuItemResp
import ru.selvotec.feature_terms_api.terms.data.model.TermsResp

@JsonClass(generateAdapter = true)
data class CompanySettingsResp(
    @Json(name = "menu")
    val menu: List<MenuItemResp>,

    @Json(name = "config")
    val config: CompanyConfigResp
) {
    @JsonClass(generateAdapter = true)
    data class ConstraintsResp(
        val agreements: List<TermsResp>
    )

    /**
     * Only paymentProcessing is renamed, from payment_processing. constraints is nullable, so a
     * payload may omit it.
     */
    @JsonClass(generateAdapter = true)
    data class CompanyConfigResp(
        val currency: CurrencyRes,
        val constraints: ConstraintsResp?,
        @Json(name = "payment_processing")
        val paymentProcessing: Boolean,
    )
}
