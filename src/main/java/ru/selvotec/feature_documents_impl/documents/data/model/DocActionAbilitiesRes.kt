/*
 * Carries one required flag, read from and written to the can_sign JSON key.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocActionAbilitiesRes(
    @Json(name = "can_sign")
    val canSign: Boolean
)
