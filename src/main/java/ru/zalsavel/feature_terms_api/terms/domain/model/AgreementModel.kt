/*
 * Domain-side agreement; @Parcelize generates its Parcelable code so it can be passed in Bundles.
 */
package ru.zalsavel.feature_terms_api.terms.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AgreementModel(
    val id: Long,
    val title: String,
    val url: String,
    val signedAt: String?,
) : Parcelable
