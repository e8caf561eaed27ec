/*
 * Converts a status pair of title and value between JSON and StatementRes.StatusRes through Moshi.
 * One String adapter handles both keys. fromJson requires each of them to be present and non-null,
 * and toJson writes them back as title, then value.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

internal class StatementRes_StatusResJsonAdapter(moshi: Moshi) : JsonAdapter<StatementRes.StatusRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "value")

  /**
   * Shared by both fields; its type is non-null, so each read is checked with an elvis throw.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("StatementRes.StatusRes").append(')')
    }

  override fun fromJson(reader: JsonReader): StatementRes.StatusRes {
    var title: String? = null
    var value: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        // Error messages name this property value__ while the JSON key stays value.
        1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StatementRes.StatusRes(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        value = value ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  /**
   * Here the parameter value is the whole StatusRes, so value.value is its value field.
   */
  override fun toJson(writer: JsonWriter, value: StatementRes.StatusRes?) {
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
