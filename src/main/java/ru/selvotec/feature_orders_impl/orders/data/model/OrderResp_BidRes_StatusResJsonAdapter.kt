/*
 * Reads and writes the status object nested in a bid as JSON with the keys title and value. Title
 * is optional and may be null. Value is required, so the reader throws a JsonDataException when
 * value is null, or when it is absent, which is checked only after the whole object is consumed.
 * The model is built once endObject succeeds, and toJson writes title and then value.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class OrderResp_BidRes_StatusResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderResp.BidRes.StatusRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("OrderResp.BidRes.StatusRes").append(')')
     }

  override fun fromJson(reader: JsonReader): OrderResp.BidRes.StatusRes {
    var title: String? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        // Errors here report value__ as the property name and value as the JSON name; for example,
        // {"title":"x","value":null} fails at this branch.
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
    return OrderResp.BidRes.StatusRes(
        title = title,
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderResp.BidRes.StatusRes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
