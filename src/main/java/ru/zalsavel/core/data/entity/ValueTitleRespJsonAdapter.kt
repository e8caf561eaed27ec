/*
 * Converts ValueTitleResp to and from a JSON object with value and title keys, sharing one
 * non-null String adapter for both. Reading fills two nullable locals in any key order, then
 * builds the object only once both are set; writing always emits value before title.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValueTitleRespJsonAdapter(moshi: Moshi) : JsonAdapter<ValueTitleResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  /**
   * Capacity 36 is the exact length of GeneratedJsonAdapter(ValueTitleResp): 21 + 14 + 1.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ValueTitleResp").append(')') }

  override fun fromJson(reader: JsonReader): ValueTitleResp {
    var value_: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, at the value's position, rather than being treated as
        // a missing key.
        0 -> value_ = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("value__", "value", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws only after endObject; for {"value":"a"} the title check
    // fails with missingProperty.
    return ValueTitleResp(
        value = value_ ?: throw Util.missingProperty("value__", "value", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ValueTitleResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
