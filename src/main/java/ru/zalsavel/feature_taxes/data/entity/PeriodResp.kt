/*
 * Holds one reporting period as a value string and a display title.
 */
package ru.zalsavel.feature_taxes.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PeriodResp(
	val value: String,
    val title: String
)
