/*
 * Reads and writes AgentRes as a JSON object with a required "id" and a nullable "name". Two
 * String adapters from Moshi serve the fields: the non-null one rejects JSON null, and the
 * nullable one passes it through. Unknown keys are skipped, and the presence of id is checked only
 * after the object closes.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AgentResJsonAdapter(moshi: Moshi) : JsonAdapter<AgentRes>() {
  private val options: Options = Options.of("id", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun toString(): String = "GeneratedJsonAdapter(AgentRes)"

  override fun fromJson(reader: JsonReader): AgentRes {
    var id: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // A missing "name" and an explicit null both leave name as null, so the two cases cannot
        // be told apart after reading.
        1 -> name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the input was {"name":"x"}, this throws missingProperty for "id" before any AgentRes is
    // built.
    return AgentRes(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, res: AgentRes?) {
    if (res == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, res.id)
    writer.name("name")
    // When name is null, the writer's serializeNulls setting decides whether the "name" key
    // appears at all.
    nullableStringAdapter.toJson(writer, res.name)
    writer.endObject()
  }
}
