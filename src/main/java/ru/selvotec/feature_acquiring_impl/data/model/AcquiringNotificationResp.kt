package ru.selvotec.feature_acquiring_impl.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AcquiringNotificationResp(
    val message: String
)
