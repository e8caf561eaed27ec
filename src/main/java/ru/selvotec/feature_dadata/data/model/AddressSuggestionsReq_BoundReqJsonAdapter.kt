/*
 * Reads and writes AddressSuggestionsReq.BoundReq as a JSON object with a single string key,
 * value. fromJson skips any other key and requires value to be present and non-null. toJson writes
 * that one key back. The string adapter comes from the Moshi instance supplied to the constructor.
 */
package ru.selvotec.feature_dadata.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.selvotec.feature_dadata.data.model.AddressSuggestionsReq.BoundReq

class AddressSuggestionsReq_BoundReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BoundReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    override fun toString(): String = "GeneratedJsonAdapter(AddressSuggestionsReq.BoundReq)"

    override fun fromJson(reader: JsonReader): BoundReq {
        var `value`: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for value fails here at once, before the missing check below is
                    // reached. A repeated key overwrites the earlier string.
                    `value` = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                    "value", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no value key, such as {}, fails with a missing-property error that names
        // both the property and the JSON key.
        return BoundReq(
            value = `value` ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BoundReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
