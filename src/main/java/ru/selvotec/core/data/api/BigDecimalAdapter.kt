/*
 * Moshi converter that reads BigDecimal from a JSON string and writes it back with toString().
 */
package ru.selvotec.core.data.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

object BigDecimalAdapter {

    @FromJson
    fun fromJson(string: String): BigDecimal = BigDecimal(string)

    @ToJson
    fun toJson(value: BigDecimal): String = value.toString()

}
