package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A page of statements and the token of the next page (null after the last). */
@JsonClass(generateAdapter = true)
data class StatementsPageRes(
    val items: List<StatementRes>,
    @Json(name = "next_page_token") val nextPageToken: String?,
)
