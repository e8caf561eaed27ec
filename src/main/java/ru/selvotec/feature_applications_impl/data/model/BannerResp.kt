/*
 * Holds one banner message from the server, which may be null.
 */
package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerResp(
    val message: String?
)
