/*
 * Parcelable holder of four BigDecimal withdrawal limits, which @Parcelize lets travel in an
 * Android Bundle or Intent.
 */
package ru.zalsavel.feature_withdrawal_api.domain.model

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

@Parcelize
data class LimitsModel(
    val maxDay: BigDecimal,
    val maxRequest: BigDecimal,
    val minBalance: BigDecimal,
    val minRequest: BigDecimal
): Parcelable
