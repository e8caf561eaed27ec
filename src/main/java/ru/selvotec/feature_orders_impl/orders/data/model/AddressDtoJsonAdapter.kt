/*
 * Converts AddressDto to and from JSON by hand, matching each incoming key to its position in a
 * fixed table of eight names. Reading walks the object once, keeps each recognised value in a
 * local and skips everything else, then builds the DTO; writing emits the same eight keys in table
 * order. All string fields share one adapter, and the nested coordinates go to an adapter obtained
 * from the same Moshi instance.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AddressDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AddressDto>() {
    /**
     * Order matters: selectName returns the index of the matched name, and fromJson's branches 0
     * to 7 rely on exactly this sequence.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("city", "comment", "coordinates", "flat", "houseType",
            "house", "street", "street_with_type")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "city")

    /**
     * Parsing and writing of the nested object are delegated to this adapter, so whatever rules it
     * applies to coordinates also apply inside an address.
     */
    private val coordinatesDtoAdapter: JsonAdapter<AddressDto.CoordinatesDto?> =
        moshi.adapter(AddressDto.CoordinatesDto::class.java,
        emptySet(), "coordinates")

    /**
     * 32 is the exact length of GeneratedJsonAdapter(AddressDto).
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AddressDto").append(')') }

    override fun fromJson(reader: JsonReader): AddressDto? {
        reader.beginObject()
        // Locals start as null, so a key absent from the input leaves its field null instead of
        // failing.
        var city: String? = null
        var comment: String? = null
        var coordinates: AddressDto.CoordinatesDto? = null
        var flat: String? = null
        var houseType: String? = null
        var house: String? = null
        var street: String? = null
        var streetWithType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> city = stringAdapter.fromJson(reader)
                1 -> comment = stringAdapter.fromJson(reader)
                2 -> coordinates = coordinatesDtoAdapter.fromJson(reader)
                3 -> flat = stringAdapter.fromJson(reader)
                4 -> houseType = stringAdapter.fromJson(reader)
                5 -> house = stringAdapter.fromJson(reader)
                6 -> street = stringAdapter.fromJson(reader)
                7 -> streetWithType = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No field is checked here, so an empty object {} yields an address with all eight fields
        // null.
        return AddressDto(
            city = city,
            comment = comment,
            coordinates = coordinates,
            flat = flat,
            houseType = houseType,
            house = house,
            street = street,
            streetWithType = streetWithType
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddressDto?) {
        // A null address has to go through nullSafe(), which deals with null before this method is
        // reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All eight names are written even when a value is null; the writer decides whether such
        // nulls appear in the output.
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
        writer.name("street_with_type")
        stringAdapter.toJson(writer, value_.streetWithType)
        writer.endObject()
    }
}
