/*
 * Reads and writes DictionaryOptionResp as a JSON object with the required string keys value and
 * title, using one shared String adapter for both. fromJson collects the fields in any order and
 * skips unknown keys. It checks for absent keys only after endObject. toJson writes value and then
 * title.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DictionaryOptionRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DictionaryOptionResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  public override fun toString(): String = "GeneratedJsonAdapter(DictionaryOptionResp)"

  public override fun fromJson(reader: JsonReader): DictionaryOptionResp {
    // Both start as null until their key is seen. A JSON null for either key throws at once
    // through unexpectedNull. A key that never appears throws missingProperty after the object
    // closes.
    var value_: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
            "value", reader)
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
    // Example: {"value":"a"} reads value_ = "a" and leaves title null, so construction throws
    // missingProperty for title.
    return DictionaryOptionResp(
        value = value_ ?: throw Util.missingProperty("value__", "value", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DictionaryOptionResp?) {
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
