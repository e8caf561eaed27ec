/*
 * Maps a JSON object with a single terms_of_use array to a list of terms documents.
 */
package ru.selvotec.feature_terms_impl.terms.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.selvotec.feature_terms_api.terms.data.model.TermsResp

@JsonClass(generateAdapter = true)
data class AuthTermsResp(
    @Json(name = "terms_of_use")
    val terms: List<TermsResp>
)
