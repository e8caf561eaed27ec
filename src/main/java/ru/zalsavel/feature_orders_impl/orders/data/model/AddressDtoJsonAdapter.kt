/*
 * Converts AddressDto to and from JSON objects with Moshi's streaming reader and writer. Reading
 * matches each key by its position in the options list. Strings go to one shared String adapter
 * and the nested object goes to the coordinates adapter. Writing emits all eight keys in a fixed
 * order through the same adapters. No key is required when reading, because every field of
 * AddressDto is nullable.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AddressDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddressDto>() {
    /**
     * The index of each name is its case number in fromJson's when, so reordering this list means
     * reordering those branches. The last key is street_with_type, not streetWithType.
     */
    private val options = JsonReader.Options.of("city", "comment", "coordinates", "flat", "houseType", "house", "street",
        "street_with_type")

    /**
     * One adapter, typed to allow null, serves all seven string fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "city")

    private val coordinatesDtoAdapter: JsonAdapter<AddressDto.CoordinatesDto?> =
        moshi.adapter(AddressDto.CoordinatesDto::class.java, emptySet(), "coordinates")

    override fun fromJson(reader: JsonReader): AddressDto {
        // Locals start as null, so a key missing from the input leaves that field null in the
        // result.
        var city: String? = null
        var comment: String? = null
        var coordinates: AddressDto.CoordinatesDto? = null
        var flat: String? = null
        var houseType: String? = null
        var house: String? = null
        var street: String? = null
        var streetWithType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched option, or -1 for an unknown key. A key
            // that appears twice is read twice, and the later value wins.
            when (reader.selectName(options)) {
                0 -> city = stringAdapter.fromJson(reader)
                1 -> comment = stringAdapter.fromJson(reader)
                2 -> coordinates = coordinatesDtoAdapter.fromJson(reader)
                3 -> flat = stringAdapter.fromJson(reader)
                4 -> houseType = stringAdapter.fromJson(reader)
                5 -> house = stringAdapter.fromJson(reader)
                6 -> street = stringAdapter.fromJson(reader)
                7 -> streetWithType = stringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is skipped together with its whole value, including nested
                    // objects, so extra input fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AddressDto(
            city = city,
            comment = comment,
            coordinates = coordinates,
            flat = flat,
            houseType = houseType,
            house = house,
            street = street,
            streetWithType = streetWithType,
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddressDto?) {
        if (value_ == null) {
            // A null AddressDto is refused here; callers must wrap the adapter with nullSafe() to
            // handle null outside it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("comment")
        stringAdapter.toJson(writer, value_.comment)
        writer.name("coordinates")
        coordinatesDtoAdapter.toJson(writer, value_.coordinates)
        writer.name("flat")
        stringAdapter.toJson(writer, value_.flat)
        writer.name("houseType")
        stringAdapter.toJson(writer, value_.houseType)
        writer.name("house")
        stringAdapter.toJson(writer, value_.house)
        writer.name("street")
        stringAdapter.toJson(writer, value_.street)
        // Written under the snake_case key so that fromJson can read the output back.
        writer.name("street_with_type")
        stringAdapter.toJson(writer, value_.streetWithType)
        writer.endObject()
    }

    /**
     * The 32 only sets the builder's starting capacity; the text is built the same either way.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AddressDto").append(')')
    }
}
