/*
 * Converts a substitution entry between JSON and StatementRes.SubstitutionRes through Moshi. Four
 * optional text fields share one nullable String adapter, while type has its own non-null adapter
 * because it is the only required field. fromJson gathers the fields in any order and builds the
 * object after the closing brace. toJson writes the five keys in the same order as options.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

internal class StatementRes_SubstitutionResJsonAdapter(moshi: Moshi) : JsonAdapter<StatementRes.SubstitutionRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("description",
        "placeholder_code", "title", "type", "value")

  /**
   * A JSON null for description, placeholder_code, title or value is stored as null and is not
   * rejected.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "description")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("StatementRes.SubstitutionRes").append(')')
    }

  override fun fromJson(reader: JsonReader): StatementRes.SubstitutionRes {
    var description: String? = null
    var placeholderCode: String? = null
    var title: String? = null
    var type: String? = null
    var value: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> description = stringAdapter.fromJson(reader)
        1 -> placeholderCode = stringAdapter.fromJson(reader)
        2 -> title = stringAdapter.fromJson(reader)
        // For example {"type": null} throws here, while {"title": "x"} gets through the loop and
        // throws when the object is built.
        3 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        4 -> value = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Fields other than type stay null when their key never appears.
    return StatementRes.SubstitutionRes(
        description = description,
        placeholderCode = placeholderCode,
        title = title,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        value = value
    )
  }

  /**
   * Whether null optional fields emit their keys depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: StatementRes.SubstitutionRes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("placeholder_code")
    stringAdapter.toJson(writer, value.placeholderCode)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
