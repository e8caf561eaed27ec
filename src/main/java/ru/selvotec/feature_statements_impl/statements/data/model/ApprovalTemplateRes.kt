/*
 * Holds one approval template read from JSON; only id and order are required, while description
 * and title may be null.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApprovalTemplateRes(
    val description: String?,
    val id: String,
    val order: Int,
    val title: String?,
)
