/*
 * Response holding only a required message string.
 */
package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CompetitionExchangeResp(
    val message: String
)
