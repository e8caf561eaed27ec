/*
 * Maps a JSON object with one required string key, type, to ShouldShowPopUpResp and back. Reading
 * skips every other key and throws when type is null or absent. Writing emits only type.
 */
package ru.zalsavel.feature_pop_up_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "RedundantVisibilityModifier", "LocalVariableName", "MemberVisibilityCanBePrivate", "PropertyName", "RemoveRedundantBackticks", "SpellCheckingInspection")
internal class ShouldShowPopUpRespJsonAdapter(moshi: Moshi) : JsonAdapter<ShouldShowPopUpResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "type")

  public override fun fromJson(reader: JsonReader): ShouldShowPopUpResp {
    var _reader = reader
    var type: String? = null
    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        // A JSON null fails here, while an absent key fails only after the object ends.
        0 -> type = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("type", "type", _reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    // Example: {"type":"x","extra":1} yields type x, and {} throws missingProperty.
    return ShouldShowPopUpResp(
        type = type ?: throw Util.missingProperty("type", "type", _reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ShouldShowPopUpResp?) {
    // Null input throws, so wrap this adapter with nullSafe() to accept it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * 41 is the exact length of the text built below, with 19 of it for the class name.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ShouldShowPopUpResp").append(')') }
}
