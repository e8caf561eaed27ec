/*
 * Models the response to a competition registration request, carrying a single required message
 * string.
 */
package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompetitionRegistrationResp(
    val message: String
)
