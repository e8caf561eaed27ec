/*
 * Pairs a country code with its display title, and both are required.
 */
package ru.selvotec.feature_user_identification_impl.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryRes(
    val code: String,
    val title: String,
)
