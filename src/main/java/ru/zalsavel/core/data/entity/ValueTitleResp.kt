/*
 * Pairs a required value with its required title, both JSON strings.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValueTitleResp (
    val value: String,
    val title: String
)
