/*
 * Holds two optional counts, read from JSON by name through Moshi.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatementsCountsRes(
    @Json(name = "need_my_signing")
    val needMySigning: Int?,
    @Json(name = "need_my_approving")
    val needMyApproving: Int?
)
