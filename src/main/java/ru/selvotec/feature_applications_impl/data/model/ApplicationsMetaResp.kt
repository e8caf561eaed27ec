/*
 * Paging metadata; nextCursor comes from the server's next_cursor key and may be null.
 */
package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ApplicationsMetaResp(
    @Json(name = "next_cursor") val nextCursor: Long?
)
