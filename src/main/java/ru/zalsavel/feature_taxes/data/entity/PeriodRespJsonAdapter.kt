/*
 * Converts PeriodResp to and from a JSON object with the keys "value" and "title". Reading stores
 * each field in a nullable local, skips any other key, and builds the object only after the
 * closing brace. Writing emits both keys in a fixed order. One String adapter, taken from the
 * Moshi instance once, serves both fields.
 */
package ru.zalsavel.feature_taxes.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class PeriodRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PeriodResp>() {
  /**
   * Key order sets the indexes selectName returns: 0 for value, 1 for title, and -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value", "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "value")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PeriodResp").append(')')
    }

  public override fun fromJson(reader: JsonReader): PeriodResp {
    var value_: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null fails here instead of counting as absent. A repeated key
            // overwrites the earlier value.
            value_ = stringAdapter.fromJson(reader) ?: throw unexpectedNull("value__", "value",
                reader)
        }
        1 -> {
            title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title",
                reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which throws a missing-property error
    // naming both the Kotlin and JSON names.
    return PeriodResp(
      value_ ?: throw missingProperty("value__", "value", reader),
      title ?: throw missingProperty("title", "title", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PeriodResp?) {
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
