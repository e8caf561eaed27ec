/*
 * Converts a latitude/longitude pair to and from JSON, with both numbers required. Reading keeps
 * each value in a nullable local so that a key never seen can be told apart from one that was
 * read. It fails on a JSON null or on a missing key, and writing always emits both keys.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressDto_CoordinatesDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressDto.CoordinatesDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("lat", "lon")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(),
        "lat")

    /**
     * 47 is the exact length of GeneratedJsonAdapter(AddressDto.CoordinatesDto).
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("AddressDto.CoordinatesDto").append(')') }

    override fun fromJson(reader: JsonReader): AddressDto.CoordinatesDto? {
        reader.beginObject()
        var lat: Double? = null
        var lon: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but null, as in {"lat": null}, fails here with
                // unexpectedNull and is never stored.
                0 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat",
                    reader)
                1 -> lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lon",
                    reader)
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen is still null at this point: {"lat": 55.7} arrives here with lon null
        // and throws missingProperty for lon.
        return AddressDto.CoordinatesDto(
            lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
            lon = lon ?: throw Util.missingProperty("lon", "lon", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddressDto.CoordinatesDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value_.lon)
        writer.endObject()
    }
}
