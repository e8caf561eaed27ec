package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonClass

/**
 * A pair of required strings read from the JSON keys value and title.
 */
@JsonClass(generateAdapter = true)
data class ValueTitleResp(
    val value: String,
    val title: String
)
