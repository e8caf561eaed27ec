/*
 * Converts AddressDto.CoordinatesDto to and from JSON objects with lat and lon keys, reading and
 * writing both through one Double adapter. Reading collects the values into nullable locals. After
 * the object ends, it checks that both were present, so a missing or null coordinate fails the
 * whole parse instead of producing a default value.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class AddressDto_CoordinatesDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddressDto.CoordinatesDto>() {
    private val options = JsonReader.Options.of("lat", "lon")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "lat")

    override fun fromJson(reader: JsonReader): AddressDto.CoordinatesDto {
        // Nullable boxes track whether each key was seen, because the final Double fields have no
        // way to mark a missing value.
        var lat: Double? = null
        var lon: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    lat = doubleAdapter.fromJson(reader)
                    // An explicit JSON null throws at once with an error naming the key, before
                    // the rest of the object is read.
                    if (lat == null) {
                        throw Util.unexpectedNull("lat", "lat", reader)
                    }
                }
                1 -> {
                    lon = doubleAdapter.fromJson(reader)
                    if (lon == null) {
                        throw Util.unexpectedNull("lon", "lon", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (lat == null) {
            throw Util.missingProperty("lat", "lat", reader)
        }
        // Example: input {"lat": 55.7} passes the lat check but leaves lon null, so it throws
        // here.
        if (lon == null) {
            throw Util.missingProperty("lon", "lon", reader)
        }
        return AddressDto.CoordinatesDto(lat, lon)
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

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("AddressDto.CoordinatesDto").append(')')
    }
}
