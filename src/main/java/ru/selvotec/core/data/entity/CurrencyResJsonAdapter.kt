/*
 * Converts CurrencyRes to and from a JSON object with keys code and symbol. Both fields are
 * optional, so fromJson never throws for a missing or null key: {} yields CurrencyRes(null, null),
 * and unknown keys are skipped. toJson writes code, then symbol.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class CurrencyResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CurrencyRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "symbol")
    /**
     * One adapter instance serves both code and symbol, since both have the type String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "code",
    )

    override fun fromJson(reader: JsonReader): CurrencyRes {
        var code: String? = null

        var symbol: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 ->
                    code = this.nullableStringAdapter.fromJson(reader)

                1 ->
                    symbol = this.nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CurrencyRes(
            code = code,
            symbol = symbol,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CurrencyRes?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("code")
        this.nullableStringAdapter.toJson(
            writer,
            value_.code,
        )

        // Null fields are dropped from the output unless the writer has serializeNulls on, so
        // CurrencyRes("RUB", null) writes {"code":"RUB"}.
        writer.name("symbol")
        this.nullableStringAdapter.toJson(
            writer,
            value_.symbol,
        )

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CurrencyRes)"
}
