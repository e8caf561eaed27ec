/*
 * Parcelable amount held as a BigDecimal to avoid binary rounding, paired with its currency model.
 */
package ru.zalsavel.core_domain.model

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

@Parcelize
data class CostModel(

    /**
     * Сумма
     */
    val value: BigDecimal,
    /**
     * Валюта
     */
    val currency: CurrencyModel,
) : Parcelable
