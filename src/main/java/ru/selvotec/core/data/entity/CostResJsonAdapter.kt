/*
 * Converts CostRes to and from a JSON object with keys value and currency; the currency object is
 * read and written through the CurrencyRes adapter that the given Moshi supplies. Both keys are
 * required: fromJson throws if either is absent or its adapter yields null. It ignores unknown
 * keys and lets the last value of a repeated key win. toJson writes value first, then currency.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

@Suppress("unused")
class CostResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CostRes>() {

    private val options: JsonReader.Options = JsonReader.Options.of("value", "currency")
    /**
     * Moshi has no built-in adapter for platform classes such as BigDecimal, so the Moshi passed
     * in must have one registered, or creating this adapter throws.
     */
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(
        BigDecimal::class.java,
        emptySet(),
        "value",
    )
    private val currencyResAdapter: JsonAdapter<CurrencyRes> = moshi.adapter(
        CurrencyRes::class.java,
        emptySet(),
        "currency",
    )

    override fun fromJson(reader: JsonReader): CostRes {
        var value: BigDecimal? = null
        var currency: CurrencyRes? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Errors report the property as value__, while the JSON key they name is value.
                0 -> value =
                    bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "value__",
                        "value",
                        reader,
                    )

                1 -> currency =
                    currencyResAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "currency",
                        "currency",
                        reader,
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in order, so an empty object {} fails on value before currency is
        // looked at.
        return CostRes(
            value = value ?: throw Util.missingProperty(
                "value__",
                "value",
                reader,
            ),
            currency = currency ?: throw Util.missingProperty(
                "currency",
                "currency",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CostRes?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        bigDecimalAdapter.toJson(
            writer,
            value_.value,
        )

        writer.name("currency")
        currencyResAdapter.toJson(
            writer,
            value_.currency,
        )

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CostRes)"
}
