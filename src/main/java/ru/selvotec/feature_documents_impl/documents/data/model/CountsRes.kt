/*
 * Holds three nullable counts, each mapped by @Json to a snake_case key, so absent or null keys
 * stay null.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountsRes(
    @Json(name = "need_contractor_signing")
    val needContractorSigning: Int?,
    @Json(name = "need_company_signing")
    val needCompanySigning: Int?,
    @Json(name = "signed")
    val signed: Int?
)
