/*
 * Converts the nested legal_form object of LegalFormModuleResp to and from JSON. fromJson reads
 * value and title in any order and skips other keys. It requires value to be present and non-null.
 * toJson writes value and then title.
 */
package ru.selvotec.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class LegalFormModuleResp_ModuleLegalFormRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LegalFormModuleResp.ModuleLegalFormResp>() {
  /**
   * selectName yields 0 for value, 1 for title and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value", "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  override fun fromJson(reader: JsonReader): LegalFormModuleResp.ModuleLegalFormResp {
    var value_: Int? = null
    var title: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // value maps to a non-nullable Int, so a JSON null throws instead of defaulting to 0.
        0 -> value_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Paired with skipName so the unknown entry is fully consumed and the reader stays at
          // the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing value key throws, while a missing or null title leaves title null.
    return LegalFormModuleResp.ModuleLegalFormResp(
        value = value_ ?: throw Util.missingProperty("value__", "value", reader),
        title = title
    )
  }

  override fun toJson(writer: JsonWriter, value_: LegalFormModuleResp.ModuleLegalFormResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    intAdapter.toJson(writer, value_.value)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }

  /**
   * 61 matches the label length: 21 for the prefix, 39 for the dotted class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("LegalFormModuleResp.ModuleLegalFormResp").append(')')
      }
}
