/*
 * Response with one message, and its JSON key matches the property name.
 */
package ru.zalsavel.feature_acquiring_impl.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AcquiringNotificationResp(
    val message: String
)
