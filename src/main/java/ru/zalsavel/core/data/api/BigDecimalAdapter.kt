/*
 * Writes BigDecimal to JSON as a string with toString() and reads it back with the
 * BigDecimal(String) constructor.
 */
package ru.zalsavel.core.data.api

import java.math.BigDecimal

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object BigDecimalAdapter {

    @ToJson
    fun toJson(value: BigDecimal): String = value.toString()

    @FromJson
    fun fromJson(string: String): BigDecimal = BigDecimal(string)
}
