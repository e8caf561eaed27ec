/*
 * Parcelable currency description that holds a code and a display symbol, both required.
 */
package ru.zalsavel.core_domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CurrencyModel(

    /**
     * Код
     */
    val code: String,
    /**
     * Символ
     */
    val symbol: String,
) : Parcelable
