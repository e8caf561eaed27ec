/*
 * A Moshi-generated adapter reads two required booleans from the fio_was_changed and
 * inn_was_changed keys.
 */
package ru.zalsavel.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangesRes(
    @Json(name = "fio_was_changed") val fioWasChanged: Boolean,
    @Json(name = "inn_was_changed") val innWasChanged: Boolean
)
