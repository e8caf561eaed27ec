/*
 * Maps AddressSuggestionsReq.LocationReq to and from a JSON object whose only member, city, is an
 * optional string. Unlike the other request adapters it has no required members, so fromJson
 * raises no missing-property or null error and leaves an absent city as null. toJson still throws
 * when it is handed a null LocationReq.
 */
package ru.zalsavel.feature_dadata.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AddressSuggestionsReq_LocationReqJsonAdapter(moshi: Moshi) :
        JsonAdapter<AddressSuggestionsReq.LocationReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("city")

    private val cityAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "city")

    override fun fromJson(reader: JsonReader): AddressSuggestionsReq.LocationReq {
        var city: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null city is accepted as it is: {} and {"city":null} both give
                // LocationReq(null), and a repeated key keeps its last value.
                0 -> city = cityAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AddressSuggestionsReq.LocationReq(
                city = city
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddressSuggestionsReq.LocationReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("city")
        cityAdapter.toJson(writer, value_.city)
        writer.endObject()
    }

    override fun toString(): String = buildString(55) { append("GeneratedJsonAdapter(AddressSuggestionsReq.LocationReq)") }
}
