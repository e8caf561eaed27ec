/*
 * Reads and writes OrderResp.ActionRes, whose single until_date key is optional and nullable. An
 * empty object, or one with only unknown keys, yields an ActionRes with a null untilDate. toJson
 * always writes the until_date name and passes any null to the string adapter.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderResp_ActionResJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderResp.ActionRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("until_date")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "untilDate")

  override fun toString(): String = "GeneratedJsonAdapter(OrderResp.ActionRes)"

  override fun fromJson(reader: JsonReader): OrderResp.ActionRes {
    var untilDate: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check: an explicit null simply sets the slot, and with a repeated key
        // the last occurrence wins.
        0 -> untilDate = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val _result = OrderResp.ActionRes(
        untilDate = untilDate
    )
    return _result
  }

  override fun toJson(writer: JsonWriter, value_: OrderResp.ActionRes?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("until_date")
    stringAdapter.toJson(writer, value_.untilDate)
    writer.endObject()
  }
}
