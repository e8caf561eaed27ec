/*
 * Reads and writes CountryRes as a JSON object with the required string fields code and title.
 * fromJson collects each field into a nullable local as names appear, in any order. It builds the
 * object only once both have been seen. toJson always writes code first, then title.
 */
package ru.selvotec.feature_user_identification_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class CountryResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CountryRes>() {
    /**
     * Indexes 0 and 1 map to code and title in the when below, so keep the order in sync if a name
     * is added.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "title")

    /**
     * Shared by code and title, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "code")

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("CountryRes").append(')')
        }

    override fun fromJson(reader: JsonReader): CountryRes {
        var code: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader) ?: throw unexpectedNull("code", "code", reader)
                // A null title, like a null code, throws unexpectedNull at once instead of waiting
                // for the missing check.
                1 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"code":"RU"} leaves title null, so this throws missingProperty for title after
        // code passes.
        return CountryRes(
            code = code ?: throw missingProperty("code", "code", reader),
            title = title ?: throw missingProperty("title", "title", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: CountryRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
