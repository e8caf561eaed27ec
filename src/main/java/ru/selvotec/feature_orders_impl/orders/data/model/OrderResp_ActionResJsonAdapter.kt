/*
 * Converts the ActionRes model to and from a JSON object whose only known key is until_date. The
 * reader fills a local and calls the constructor once the object is closed, and the writer emits
 * the same key back.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class OrderResp_ActionResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderResp.ActionRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("until_date")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "untilDate")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("OrderResp.ActionRes").append(')')
     }

  override fun fromJson(reader: JsonReader): OrderResp.ActionRes {
    var untilDate: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for until_date and -1 for any other key. A repeated until_date
      // overwrites the earlier value, and a missing or null one leaves untilDate null.
      when (reader.selectName(options)) {
        0 -> untilDate = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderResp.ActionRes(
        untilDate = untilDate
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderResp.ActionRes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("until_date")
    nullableStringAdapter.toJson(writer, value.untilDate)
    writer.endObject()
  }
}
