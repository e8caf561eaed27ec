/*
 * Reads and writes AddressByCoordinatesReq as a JSON object with numeric lat and lon members.
 * fromJson collects each known member into a nullable local and builds the object only after the
 * whole object is read, so member order does not matter. toJson writes both members in fixed order
 * through one shared Double adapter.
 */
package ru.zalsavel.feature_dadata.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class AddressByCoordinatesReqJsonAdapter(moshi: Moshi) : JsonAdapter<AddressByCoordinatesReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lat", "lon")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(),
            "lat")

    override fun fromJson(reader: JsonReader): AddressByCoordinatesReq {
        var lat: Double? = null
        var lon: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1. For example,
            // {"lat":55.7,"lon":37.6,"x":1} fills lat and lon and skips x, and a repeated key
            // keeps its last value.
            when (reader.selectName(options)) {
                0 -> lat = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("lat", "lat",
                        reader)
                1 -> lon = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("lon", "lon",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An explicit null has already failed through unexpectedNull; a key that never appeared
        // fails here through missingProperty.
        return AddressByCoordinatesReq(
                lat = lat ?: throw missingProperty("lat", "lat", reader),
                lon = lon ?: throw missingProperty("lon", "lon", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddressByCoordinatesReq?) {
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

    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(AddressByCoordinatesReq)") }
}
