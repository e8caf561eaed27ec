/*
 * Converts ProfileModuleResp to and from JSON. fromJson walks the object's keys, stores each known
 * field in a nullable local and skips unknown ones. After endObject it throws for any required
 * field left unset. toJson writes title, is_active, type and can_edit in that order.
 */
package ru.selvotec.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
internal class ProfileModuleRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProfileModuleResp>() {
  /**
   * Each name's position in this list is the index selectName returns, and the when below depends
   * on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type",
      "can_edit")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * One Boolean adapter serves both is_active and can_edit.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isActive")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  override fun fromJson(reader: JsonReader): ProfileModuleResp {
    var title: String? = null
    var isActive: Boolean? = null
    var type: String? = null
    var canEdit: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "is_active", reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        // can_edit must be a JSON boolean: a null throws here, and an absent key throws after the
        // loop.
        3 -> canEdit = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("canEdit", "can_edit", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader aligned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, input with a null title, is_active true, a type and can_edit false yields a
    // model. Dropping can_edit makes this step throw.
    return ProfileModuleResp(
        title = title,
        isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        canEdit = canEdit ?: throw Util.missingProperty("canEdit", "can_edit", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProfileModuleResp?) {
    // Null input fails fast; wrapping with nullSafe() is the way to allow null.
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
    writer.name("can_edit")
    booleanAdapter.toJson(writer, value_.canEdit)
    writer.endObject()
  }

  /**
   * 39 is the label's exact length: 21 for the prefix, 17 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ProfileModuleResp").append(')') }
}
