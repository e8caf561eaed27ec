/*
 * Request states; the first five map to lowercase JSON strings, the last three to uppercase, and
 * unlisted strings fail Moshi parsing.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.Json

enum class RequestStatus {
    @Json(name = "processing")
    PROCESSING,

    @Json(name = "waiting_permissions")
    WAITING_PERMISSIONS,

    @Json(name = "verified")
    VERIFIED,

    @Json(name = "error")
    ERROR,

    @Json(name = "none")
    NONE,

    @Json(name = "IN_PROGRESS")
    IN_PROGRESS,

    @Json(name = "FAIL")
    FAIL,

    @Json(name = "ACCEPTED")
    ACCEPTED
}
