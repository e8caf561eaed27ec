/*
 * Converts the top-level order StatusRes to and from a JSON object with title and value, both of
 * them required strings. Unlike the bid status, a single non-null String adapter serves both keys.
 * A null in either key throws right away, and an absent key throws after endObject. Unknown keys
 * are skipped, and toJson writes title and then value.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class OrderResp_StatusResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderResp.StatusRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("OrderResp.StatusRes").append(')')
     }

  override fun fromJson(reader: JsonReader): OrderResp.StatusRes {
    var title: String? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"value":"x"} the loop ends with title still null, so missingProperty throws here before
    // value is checked; the missing required field that comes first in constructor order is the
    // one reported.
    return OrderResp.StatusRes(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderResp.StatusRes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
