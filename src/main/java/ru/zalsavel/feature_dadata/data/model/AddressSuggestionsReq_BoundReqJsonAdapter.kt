/*
 * Maps AddressSuggestionsReq.BoundReq to and from a JSON object with one required string member,
 * value. fromJson skips any other members and checks for value only after endObject, so member
 * order does not matter. toJson rejects a null BoundReq and writes the single member.
 */
package ru.zalsavel.feature_dadata.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class AddressSuggestionsReq_BoundReqJsonAdapter(moshi: Moshi) :
        JsonAdapter<AddressSuggestionsReq.BoundReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val valueAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "value")

    override fun fromJson(reader: JsonReader): AddressSuggestionsReq.BoundReq {
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // {"value":"city"} gives BoundReq("city"), {"value":null} throws here, and {}
                // throws missingProperty below. Errors report the property as value__ and the JSON
                // name as value.
                0 -> value_ = valueAdapter.fromJson(reader) ?: throw unexpectedNull("value__",
                        "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AddressSuggestionsReq.BoundReq(
                value = value_ ?: throw missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddressSuggestionsReq.BoundReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) { append("GeneratedJsonAdapter(AddressSuggestionsReq.BoundReq)") }
}
