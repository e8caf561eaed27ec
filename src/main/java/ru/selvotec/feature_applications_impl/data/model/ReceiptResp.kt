package ru.selvotec.feature_applications_impl.data.model

import gd.g_2

/**
 * All three fields are non-null; the adapter rejects absent or null values.
 */
@g_2(generateAdapter = true)
data class ReceiptResp(
    val key: String,
    val url: String,
    val status: String
)
