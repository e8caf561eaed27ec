/*
 * Reads and writes IconResp objects as JSON for Moshi, matching the keys normal, url and overlay
 * by their index in options. fromJson walks the object once, keeps the last value seen for each
 * key and skips unknown keys, then builds IconResp; toJson always writes all three keys in the
 * same fixed order. One string adapter serves both nullable fields, so a JSON null or an absent
 * key leaves them null. By contrast, overlay must be present and non-null.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class IconRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IconResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("normal", "url", "overlay")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "normal")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "overlay")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("IconResp").append(')') }

  override fun fromJson(reader: JsonReader): IconResp {
    var normal: String? = null
    var url: String? = null
    // Boxed so that an absent overlay key can be told apart from false.
    var overlay: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> normal = nullableStringAdapter.fromJson(reader)
        1 -> url = nullableStringAdapter.fromJson(reader)
        2 -> overlay = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overlay",
            "overlay", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return IconResp(
        normal = normal,
        url = url,
        overlay = overlay ?: throw Util.missingProperty("overlay", "overlay", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: IconResp?) {
    if (value == null) {
      // Writing a null value throws; callers with possibly-null values need the nullSafe() wrapper
      // named in the message.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("normal")
    nullableStringAdapter.toJson(writer, value.normal)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("overlay")
    booleanAdapter.toJson(writer, value.overlay)
    writer.endObject()
  }
}
