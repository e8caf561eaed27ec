/*
 * Internal model pairing a required string id with a nullable name.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DocumentTypeRes(
    val id: String,
    val name: String?
)
