/*
 * Converts TechnicalSupportModuleResp to and from JSON. fromJson collects title, is_active and
 * type into nullable locals in whatever order they arrive, skips other keys, and validates after
 * endObject. toJson writes the three keys in a fixed order.
 */
package ru.selvotec.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class TechnicalSupportModuleRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TechnicalSupportModuleResp>() {
  /**
   * selectName returns each name's position here, so this list's order must match the when
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isActive")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  override fun fromJson(reader: JsonReader): TechnicalSupportModuleResp {
    var title: String? = null
    var isActive: Boolean? = null
    var type: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "is_active", reader)
        // type is non-nullable, so an explicit JSON null throws rather than being stored.
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Paired with skipName so the unknown entry, including any nested value, is fully
          // consumed.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws for a missing is_active or type; an absent title becomes null.
    return TechnicalSupportModuleResp(
        title = title,
        isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TechnicalSupportModuleResp?) {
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
   * 48 is the label's exact length: 21 for the prefix, 26 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("TechnicalSupportModuleResp").append(')') }
}
