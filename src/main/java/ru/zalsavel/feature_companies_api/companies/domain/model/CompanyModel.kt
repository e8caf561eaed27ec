/*
 * Describes a company by id, title, type and anonymity flag, and both it and its nested type model
 * are Parcelable through @Parcelize.
 */
package ru.zalsavel.feature_companies_api.companies.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CompanyModel(
    val id: Long,
    val title: String,
    val companyType: CompanyTypeModel,
    val isAnonymCompany: Boolean
) : Parcelable {
    @Parcelize
    data class CompanyTypeModel(
        val title: String
    ) : Parcelable
}
