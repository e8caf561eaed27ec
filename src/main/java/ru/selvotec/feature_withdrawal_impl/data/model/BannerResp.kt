package ru.selvotec.feature_withdrawal_impl.data.model

import gd.g_2

/**
 * Nothing is required: a missing key or a JSON null both give a null message.
 */
@g_2(generateAdapter = true)
data class BannerResp(
    val message: String?,
)
