/*
 * Holds a single message string, parsed from JSON by TransferRespJsonAdapter.
 */
package ru.selvotec.feature_replenishment_impl.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransferResp(
    val message: String,
)
