/*
 * Maps the nested suggestion details object, whose six fields are all optional, between JSON and
 * AddressSuggestionsDataResp. One nullable String adapter serves the four text fields and one
 * nullable Double adapter the two coordinates, so a JSON null or a missing key both leave the
 * field null and nothing is thrown. Writing emits the six keys in a fixed order; null fields are
 * written as JSON null, so whether their keys appear depends on the writer's serializeNulls
 * setting.
 */
package ru.zalsavel.feature_dadata.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AddressSuggestionsResp_AddressSuggestionResp_AddressSuggestionsDataRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp>() {

    /**
     * Positions 0 to 5 match the when branches in fromJson, so renaming or reordering a key must
     * update both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "city_with_type",
        "city",
        "street_with_type",
        "street",
        "geo_lat",
        "geo_lon"
    )

    /**
     * The last argument is only a field name for error context; this one adapter instance is
     * shared by all four string fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "cityWithType"
    )

    /**
     * javaObjectType asks for the boxed Double, so a JSON null reads as null instead of failing as
     * the primitive adapter would.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "lat"
    )

    override fun fromJson(reader: JsonReader): AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp {
        var cityWithType: String? = null
        var city: String? = null
        var streetWithType: String? = null
        var street: String? = null
        var lat: Double? = null
        var lon: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cityWithType = stringAdapter.fromJson(reader)
                1 -> city = stringAdapter.fromJson(reader)
                2 -> streetWithType = stringAdapter.fromJson(reader)
                3 -> street = stringAdapter.fromJson(reader)
                // Example: {"geo_lat":55.75,"geo_lon":null} gives lat 55.75 and lon null.
                4 -> lat = doubleAdapter.fromJson(reader)
                5 -> lon = doubleAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There are no required-field checks here, so an empty object {} yields a details instance
        // with every field null.
        return AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp(
            cityWithType = cityWithType,
            city = city,
            streetWithType = streetWithType,
            street = street,
            lat = lat,
            lon = lon
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp?
    ) {
        if (value == null) {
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

    override fun toString(): String = buildString(93) {
        append("GeneratedJsonAdapter(")
        append("AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp")
        append(')')
    }
}
