/*
 * Reads and writes CoordinatesWrapperReq as a JSON object with one required coordinates key,
 * passing the inner object to the Moshi adapter for AddressDto.CoordinatesDto. Keys other than
 * coordinates are skipped on read.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CoordinatesWrapperReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CoordinatesWrapperReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("coordinates")

  private val coordinatesAdapter: JsonAdapter<AddressDto.CoordinatesDto> =
      moshi.adapter(AddressDto.CoordinatesDto::class.java, emptySet(), "coordinates")

  override fun toString(): String = "GeneratedJsonAdapter(CoordinatesWrapperReq)"

  override fun fromJson(reader: JsonReader): CoordinatesWrapperReq {
    var coordinates: AddressDto.CoordinatesDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull here, while an absent key is caught only
        // after endObject, where missingProperty is thrown instead.
        0 -> coordinates = coordinatesAdapter.fromJson(reader) ?: throw unexpectedNull("coordinates",
            "coordinates", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val _result = CoordinatesWrapperReq(
        coordinates = coordinates ?: throw missingProperty("coordinates", "coordinates", reader)
    )
    return _result
  }

  override fun toJson(writer: JsonWriter, value_: CoordinatesWrapperReq?) {
    // toJson always writes the coordinates key, so a null top-level value cannot be represented
    // and throws.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coordinates")
    coordinatesAdapter.toJson(writer, value_.coordinates)
    writer.endObject()
  }
}
