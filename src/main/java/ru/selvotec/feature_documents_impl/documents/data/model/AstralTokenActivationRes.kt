/*
 * Wraps a single required status object of type AstralTokenStatusRes.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AstralTokenActivationRes(
    val status: AstralTokenStatusRes
)
