/*
 * Holds one required code string, read and written by its Moshi adapter.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AstralTokenActivationReq(
    val code: String
)
