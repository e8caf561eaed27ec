/*
 * Converts CoordinatesWrapperReq to and from a JSON object with one key, and delegates the nested
 * value to the adapter Moshi supplies for AddressDto.CoordinatesDto. fromJson ignores any other
 * keys, and it requires the coordinates key to be present and non-null. toJson refuses a null
 * wrapper instead of writing JSON null.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class CoordinatesWrapperReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CoordinatesWrapperReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("coordinates")

    private val coordinatesAdapter: JsonAdapter<AddressDto.CoordinatesDto> =
        moshi.adapter(AddressDto.CoordinatesDto::class.java, emptySet(), "coordinates")

    override fun fromJson(reader: JsonReader): CoordinatesWrapperReq {
        var coordinates: AddressDto.CoordinatesDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"coordinates": null} throws unexpectedNull here, while {} passes
                // through the loop and fails at construction with missingProperty.
                0 -> coordinates = coordinatesAdapter.fromJson(reader) ?: throw unexpectedNull("coordinates", "coordinates", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return CoordinatesWrapperReq(
            coordinates = coordinates ?: throw missingProperty("coordinates", "coordinates", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CoordinatesWrapperReq?,
    ) {
        // A null wrapper is refused here; callers that need nulls wrap this adapter with
        // nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coordinates")
        coordinatesAdapter.toJson(writer, value.coordinates)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CoordinatesWrapperReq)"
}
