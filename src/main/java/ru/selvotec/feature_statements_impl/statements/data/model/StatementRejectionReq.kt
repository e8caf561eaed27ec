/*
 * Carries one required comment string, serialized under the key comment.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatementRejectionReq(
    val comment: String,
)
