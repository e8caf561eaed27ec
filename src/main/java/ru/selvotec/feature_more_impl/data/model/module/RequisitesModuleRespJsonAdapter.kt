/*
 * Converts RequisitesModuleResp to and from JSON. fromJson reads the three keys in any order into
 * nullable locals and skips unknown keys. Only after endObject does it check that is_active and
 * type were found. toJson writes title, is_active and type in that order.
 */
package ru.selvotec.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class RequisitesModuleRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RequisitesModuleResp>() {
  /**
   * selectName's indices 0, 1 and 2 match the when branches, and any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isActive")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  override fun fromJson(reader: JsonReader): RequisitesModuleResp {
    var title: String? = null
    var isActive: Boolean? = null
    var type: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        // A null is_active is rejected at once, since the model field is non-nullable.
        1 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "is_active", reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the unknown key's value, however deeply nested, before the next hasNext
          // check.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields absent from the input throw here. title may stay null, and a repeated key
    // keeps its last value.
    return RequisitesModuleResp(
        title = title,
        isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RequisitesModuleResp?) {
    // Passing null throws; wrap with nullSafe() to write a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("is_active")
    booleanAdapter.toJson(writer, value_.isActive)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * 42 equals the label length: 21 for the prefix, 20 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("RequisitesModuleResp").append(')') }
}
