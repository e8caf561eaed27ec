/*
 * Converts a document reference carrying only an id between JSON and StatementRes.DocumentRes
 * through Moshi. It reads the single known key, skips every other one, and writes the value back
 * as a one-key object.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

internal class StatementRes_DocumentResJsonAdapter(moshi: Moshi) : JsonAdapter<StatementRes.DocumentRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("StatementRes.DocumentRes").append(')')
    }

  override fun fromJson(reader: JsonReader): StatementRes.DocumentRes {
    var id: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        // An id of JSON null throws at once; an object without id, such as {}, passes the loop and
        // throws after endObject through missingProperty.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping values of any shape keeps extra fields from breaking the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StatementRes.DocumentRes(
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: StatementRes.DocumentRes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
