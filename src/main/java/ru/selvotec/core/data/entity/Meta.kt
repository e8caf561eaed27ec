/*
 * Holds paging metadata read from JSON: response type, last page and total, each of which may be
 * absent.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Meta(
    @Json(name = "response_type")
    val responseType: String?,

    @Json(name = "last_page")
    val lastPage: Int?,

    val total: Int?
)
