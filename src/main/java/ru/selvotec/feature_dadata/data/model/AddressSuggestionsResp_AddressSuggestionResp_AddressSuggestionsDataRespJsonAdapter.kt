/*
 * Maps a JSON address-details object with six snake_case keys onto AddressSuggestionsDataResp.
 * Unlike the parent adapter, every property here is optional: a missing key and a JSON null both
 * leave the property null, and nothing throws. One String adapter is shared by the four text
 * fields, and one Double adapter serves both coordinates. toJson always writes all six names in a
 * fixed order and passes each value to its adapter as it is, null included.
 */
package ru.selvotec.feature_dadata.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AddressSuggestionsResp_AddressSuggestionResp_AddressSuggestionsDataRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp>() {
    /**
     * The list order fixes the indices matched in fromJson: 0 is city_with_type, 1 city, 2
     * street_with_type, 3 street, 4 geo_lat and 5 geo_lon. Reordering this list without updating
     * the branches mixes up the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("city_with_type", "city",
        "street_with_type", "street", "geo_lat", "geo_lon")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "cityWithType")

    /**
     * Asks for the boxed Double type, which matches the nullable lat and lon properties.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
        "lat")

    override fun toString(): String = buildString(93) {
        append("GeneratedJsonAdapter(").append("AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp")
        append(')')
    }

    override fun fromJson(reader: JsonReader):
            AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp {
        var `cityWithType_`: String? = null
        var `city_`: String? = null
        var `streetWithType_`: String? = null
        var `street_`: String? = null
        var `lat_`: Double? = null
        var `lon_`: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check on these branches, so whatever the adapter returns, null
                // included, is stored directly.
                0 -> `cityWithType_` = stringAdapter.fromJson(reader)
                1 -> `city_` = stringAdapter.fromJson(reader)
                2 -> `streetWithType_` = stringAdapter.fromJson(reader)
                3 -> `street_` = stringAdapter.fromJson(reader)
                // geo_lat and geo_lon fill lat and lon. For example,
                // {"geo_lat":55.7,"geo_lon":null} gives lat 55.7 and lon null.
                4 -> `lat_` = doubleAdapter.fromJson(reader)
                5 -> `lon_` = doubleAdapter.fromJson(reader)
                -1 -> {
                    // Unrecognised keys are discarded along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared stay null, so an empty object {} yields an instance with all
        // six properties null.
        return AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp(
            cityWithType = `cityWithType_`,
            city = `city_`,
            streetWithType = `streetWithType_`,
            street = `street_`,
            lat = `lat_`,
            lon = `lon_`,
        )
    }

    override fun toJson(writer: JsonWriter,
                        value: AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp?) {
        if (value == null) {
            // A null instance is rejected; nullSafe() is required to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("city_with_type")
        stringAdapter.toJson(writer, value.cityWithType)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("street_with_type")
        stringAdapter.toJson(writer, value.streetWithType)
        writer.name("street")
        stringAdapter.toJson(writer, value.street)
        writer.name("geo_lat")
        doubleAdapter.toJson(writer, value.lat)
        writer.name("geo_lon")
        doubleAdapter.toJson(writer, value.lon)
        writer.endObject()
    }
}
