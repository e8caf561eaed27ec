/*
 * Reads and writes CurrencyRes as a JSON object with optional "code" and "symbol" keys, using one
 * shared string adapter for both. Unlike the adapters beside it, it never throws for missing or
 * null fields, so an empty object yields CurrencyRes(null, null).
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CurrencyResJsonAdapter(moshi: Moshi) : JsonAdapter<CurrencyRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "symbol")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String = "GeneratedJsonAdapter(CurrencyRes)"

    override fun fromJson(reader: JsonReader): CurrencyRes {
        reader.beginObject()
        var code: String? = null
        var symbol: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null and a missing key both leave the property null, and only the last
                // occurrence of a repeated key is kept.
                0 -> code = nullableStringAdapter.fromJson(reader)
                1 -> symbol = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CurrencyRes(code, symbol)
    }

    override fun toJson(writer: JsonWriter, value_: CurrencyRes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, even when a property is null.
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("symbol")
        nullableStringAdapter.toJson(writer, value_.symbol)
        writer.endObject()
    }
}
