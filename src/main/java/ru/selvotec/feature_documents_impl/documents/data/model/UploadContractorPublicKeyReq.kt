/*
 * Pairs an identification request id, serialized as identification_request_id, with a key string;
 * both are required.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadContractorPublicKeyReq(
    @Json(name = "identification_request_id")
    val identificationRequestId: Long,
    val key: String
)
