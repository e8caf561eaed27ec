/*
 * Holds a currency code and symbol, either of which may be null.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrencyRes(
    val code: String?,
    val symbol: String?,
)
