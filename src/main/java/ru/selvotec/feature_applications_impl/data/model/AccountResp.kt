package ru.selvotec.feature_applications_impl.data.model

import gd.g_2
import ru.selvotec.core.data.entity.IconResp

/**
 * All three fields are required, and missing or null values are rejected.
 */
@g_2(generateAdapter = true)
data class AccountResp(
    val icon: IconResp,
    val title: String,
    val description: String
)
