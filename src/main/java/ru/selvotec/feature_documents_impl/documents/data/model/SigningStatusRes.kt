/*
 * Holds a signing status as a required value string and an optional title.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SigningStatusRes(
    val value: String,
    val title: String?
)
