/*
 * Model holding one BigDecimal amount, marked for a Moshi JSON adapter.
 */
package ru.zalsavel.feature_replenishment_impl.data

import java.math.BigDecimal

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransferPreviewResp(val amount: BigDecimal)
