/*
 * Currency details in which the code and the symbol may each be absent or null.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrencyRes(val code: String?, val symbol: String?)
