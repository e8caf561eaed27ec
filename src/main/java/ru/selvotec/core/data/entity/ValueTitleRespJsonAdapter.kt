/*
 * Reads and writes ValueTitleResp as a JSON object with the keys value and title, both required,
 * using one non-null String adapter for both. Unknown keys are skipped. A JSON null for either key
 * throws when it is read, and an absent key throws once the object is closed.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class ValueTitleRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ValueTitleResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ValueTitleResp").append(')') }

  public override fun fromJson(reader: JsonReader): ValueTitleResp {
    reader.beginObject()
    var value_: String? = null
    var title: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          value_ = stringAdapter.fromJson(reader)
          if (value_ == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"value":"1"}, the loop finishes and the title check throws a missing-property error.
    // For {"value":"1","title":"One","extra":2}, the extra key is skipped and both fields are set.
    return ValueTitleResp(
      value = value_ ?: throw Util.missingProperty("value__", "value", reader),
      title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: ValueTitleResp?) {
    // Null input throws here instead of being written as JSON null.
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, `value_`.value)
    writer.name("title")
    stringAdapter.toJson(writer, `value_`.title)
    writer.endObject()
  }
}
