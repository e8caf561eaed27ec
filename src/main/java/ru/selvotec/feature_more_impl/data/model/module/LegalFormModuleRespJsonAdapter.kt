/*
 * Converts LegalFormModuleResp to and from JSON with Moshi's streaming reader and writer. The
 * constructor asks moshi once for each field adapter. fromJson reads keys in any order into
 * nullable locals, then builds the model after endObject. toJson writes the four keys in a fixed
 * order and hands legal_form to the nested-object adapter.
 */
package ru.selvotec.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class LegalFormModuleRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LegalFormModuleResp>() {
  /**
   * selectName returns each name's position in this list: 0 for title, 1 for is_active, 2 for type
   * and 3 for legal_form, or -1 for any other key. Reordering this list breaks the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type",
      "legal_form")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isActive")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * The adapter moshi supplies for the nested model parses the value and title object under
   * legal_form.
   */
  private val moduleLegalFormRespAdapter:
      JsonAdapter<LegalFormModuleResp.ModuleLegalFormResp> =
      moshi.adapter(LegalFormModuleResp.ModuleLegalFormResp::class.java, emptySet(), "legalForm")

  override fun fromJson(reader: JsonReader): LegalFormModuleResp {
    // Each local stays null until its key is seen, which is how a missing field is told apart
    // after the loop.
    var title: String? = null
    var isActive: Boolean? = null
    var type: String? = null
    var legalForm: LegalFormModuleResp.ModuleLegalFormResp? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for a non-nullable field fails here at once rather than after the
        // loop.
        1 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "is_active", reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        3 -> legalForm = moduleLegalFormRespAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("legalForm", "legal_form", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName must come before skipValue so that the unrecognised key and its whole value,
          // even a nested object, are consumed.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required keys throw here, and only title may stay null. If a key repeats, its last
    // value wins.
    return LegalFormModuleResp(
        title = title,
        isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        legalForm = legalForm ?: throw Util.missingProperty("legalForm", "legal_form", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LegalFormModuleResp?) {
    // A null model is rejected; callers that need null output must wrap this adapter with
    // nullSafe().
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
    writer.name("legal_form")
    moduleLegalFormRespAdapter.toJson(writer, value_.legalForm)
    writer.endObject()
  }

  /**
   * 41 is the exact label length: 21 characters for the prefix, 19 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("LegalFormModuleResp").append(')') }
}
