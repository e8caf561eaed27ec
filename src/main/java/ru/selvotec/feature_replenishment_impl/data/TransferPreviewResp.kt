/*
 * Holds a single BigDecimal amount, parsed from JSON by TransferPreviewRespJsonAdapter.
 */
package ru.selvotec.feature_replenishment_impl.data

import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class TransferPreviewResp(
    val amount: BigDecimal,
)
