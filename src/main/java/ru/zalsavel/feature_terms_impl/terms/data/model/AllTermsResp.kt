/*
 * Wraps the agreement and terms-of-use lists from one response.
 */
package ru.zalsavel.feature_terms_impl.terms.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.feature_terms_api.terms.data.model.AgreementResp
import ru.zalsavel.feature_terms_api.terms.data.model.TermsResp

/**
 * Both lists are non-null, so the adapter throws if either key is missing or null.
 */
@JsonClass(generateAdapter = true)
data class AllTermsResp(

    val agreements: List<AgreementResp>,

    @Json(name = "terms_of_use") val terms: List<TermsResp>,

)
