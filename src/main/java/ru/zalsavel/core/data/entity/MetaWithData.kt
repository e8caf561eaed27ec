/*
 * Generic envelope holding nullable meta of type M and data of type D.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetaWithData<M, D>(
    @Json(name = "meta")
    val meta: M?,
    @Json(name = "data")
    val data: D?
)
