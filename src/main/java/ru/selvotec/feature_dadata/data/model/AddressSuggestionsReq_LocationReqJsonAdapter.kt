/*
 * Reads and writes AddressSuggestionsReq.LocationReq as a JSON object with one optional string
 * key, city. Unlike the other request adapters it has no null or presence checks, so any object,
 * even {}, yields a LocationReq.
 */
package ru.selvotec.feature_dadata.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ru.selvotec.feature_dadata.data.model.AddressSuggestionsReq.LocationReq

class AddressSuggestionsReq_LocationReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocationReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("city")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "city")

    override fun toString(): String = "GeneratedJsonAdapter(AddressSuggestionsReq.LocationReq)"

    override fun fromJson(reader: JsonReader): LocationReq {
        var city: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null and an absent key both leave city null, and a repeated key keeps its
                // last value.
                0 -> city = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LocationReq(
            city = city
        )
    }

    /**
     * city is passed to the string adapter even when it is null. What that case writes depends on
     * the adapter and on the writer's null handling.
     */
    override fun toJson(writer: JsonWriter, value: LocationReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.endObject()
    }
}
