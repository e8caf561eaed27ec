/*
 * Carries paging metadata; nextCursor comes from next_cursor and may be null.
 */
package ru.zalsavel.feature_applications_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApplicationsMetaResp(
    @Json(name = "next_cursor") val nextCursor: Long?
)
