/*
 * Holds one required string, value, for JSON reading and writing.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocumentSignatureReq(
    val value: String
)
