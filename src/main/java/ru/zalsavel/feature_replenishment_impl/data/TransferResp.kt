/*
 * Model holding one message string, marked for a Moshi JSON adapter.
 */
package ru.zalsavel.feature_replenishment_impl.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransferResp(val message: String)
