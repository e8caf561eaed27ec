/*
 * Holds one required counts object, parsed by DocumentsInfoResJsonAdapter.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DocumentsInfoRes(
    val counts: CountsRes,
)
