/*
 * Maps a JSON object holding two lists of terms documents; terms is read from the terms_of_use
 * key.
 */
package ru.selvotec.feature_terms_impl.terms.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.selvotec.feature_terms_api.terms.data.model.TermsResp

@JsonClass(generateAdapter = true)
data class AllTermsResp(
    val agreements: List<TermsResp>,
    @Json(name = "terms_of_use")
    val terms: List<TermsResp>
)
