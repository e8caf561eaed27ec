/*
 * Pairs a required numeric id with a required string key.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContractorKeyRes(
    val id: Long,
    val key: String
)
