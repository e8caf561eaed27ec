package ru.selvotec.feature_applications_impl.data.model

import gd.g_2

/**
 * message is nullable, so a banner without text is valid.
 */
@g_2(generateAdapter = true)
internal data class BannerResp(
    val message: String?
)
