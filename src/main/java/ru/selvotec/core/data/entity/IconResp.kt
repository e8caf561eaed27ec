package ru.selvotec.core.data.entity

import gd.g_2

/**
 * Only overlay is required; normal and url may be absent or null.
 */
@g_2(generateAdapter = true)
data class IconResp(
    val normal: String?,
    val url: String?,
    val overlay: Boolean
)
