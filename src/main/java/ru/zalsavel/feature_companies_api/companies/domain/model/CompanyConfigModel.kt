/*
 * Holds a company's currency, its agreements as arbitrary Parcelable values, and two signed flags,
 * with @Parcelize generating the Parcel code.
 */
package ru.zalsavel.feature_companies_api.companies.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalsavel.core_domain.model.CurrencyModel

@Parcelize
data class CompanyConfigModel(
    val currency: CurrencyModel,
    val agreements: List<Parcelable>,
    val isSignedAgentAgreements: Boolean,
    val isSignedPersonalDataAgreements: Boolean,
) : Parcelable
