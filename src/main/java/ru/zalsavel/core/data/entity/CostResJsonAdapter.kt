/*
 * Converts between CostRes and a JSON object with the keys "value" and "currency", passing each
 * field to an adapter obtained from Moshi at construction. fromJson gathers both fields in any key
 * order and ignores unknown keys. It builds CostRes only after the object is closed. toJson writes
 * the two keys in a fixed order, and both fields are required and non-null in either direction.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.math.BigDecimal

class CostResJsonAdapter(moshi: Moshi) : JsonAdapter<CostRes>() {
    /**
     * Index order matters: selectName returns 0 for "value" and 1 for "currency", which matches
     * the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value", "currency")

    private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "value")

    private val currencyResAdapter: JsonAdapter<CurrencyRes> =
        moshi.adapter(CurrencyRes::class.java, emptySet(), "currency")

    override fun toString(): String = "GeneratedJsonAdapter(CostRes)"

    override fun fromJson(reader: JsonReader): CostRes {
        reader.beginObject()
        var value: BigDecimal? = null
        var currency: CurrencyRes? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key present with a JSON null fails here at once, while an absent key fails
                // only after endObject; a repeated key overwrites the earlier value.
                0 -> value = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                1 -> currency = currencyResAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "currency",
                    "currency",
                    reader
                )
            }
        }
        reader.endObject()
        return CostRes(
            value = value ?: throw Util.missingProperty("value__", "value", reader),
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader)
        )
    }

    /**
     * A null argument is rejected outright, so callers that need null output must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CostRes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        bigDecimalAdapter.toJson(writer, value_.value)
        writer.name("currency")
        currencyResAdapter.toJson(writer, value_.currency)
        writer.endObject()
    }
}
