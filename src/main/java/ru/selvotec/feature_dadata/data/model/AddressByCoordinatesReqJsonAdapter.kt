/*
 * Converts AddressByCoordinatesReq to and from a JSON object with two numeric fields. fromJson
 * reads the object key by key and stores each recognised value in a nullable local. It builds the
 * data class only after endObject, so key order in the input does not matter. toJson always writes
 * lat and then lon. Both directions send the numbers through one Double adapter taken from the
 * Moshi instance passed to the constructor.
 */
package ru.selvotec.feature_dadata.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressByCoordinatesReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressByCoordinatesReq>() {
    /**
     * The indexes match the when branches in fromJson, where 0 is lat and 1 is lon; selectName
     * returns -1 for any other key, which is then skipped along with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lat", "lon")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "lat")

    override fun toString(): String = "GeneratedJsonAdapter(AddressByCoordinatesReq)"

    override fun fromJson(reader: JsonReader): AddressByCoordinatesReq {
        var lat: Double? = null
        var lon: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null coming back from the Double adapter fails at once with an
                    // unexpected-null error naming lat and the reader's position.
                    lat =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "lat",
                            "lat",
                            reader
                        )
                }

                1 -> {
                    lon =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "lon",
                            "lon",
                            reader
                        )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and fails here with a missing-property
        // error. A repeated key keeps its last value, so {"lat":1,"lat":2,"lon":3} gives lat 2.0.
        return AddressByCoordinatesReq(
            lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
            lon = lon ?: throw Util.missingProperty("lon", "lon", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AddressByCoordinatesReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        doubleAdapter.toJson(writer, value.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value.lon)
        writer.endObject()
    }
}
