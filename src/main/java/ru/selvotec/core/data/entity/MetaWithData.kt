/*
 * Generic envelope that pairs a meta part with a data part, each typed by the caller.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class MetaWithData<M,D>(
    @Json(name = "meta")
    val meta: M,

    @Json(name = "data")
    val data: D
)
