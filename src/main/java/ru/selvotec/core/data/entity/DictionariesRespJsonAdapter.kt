/*
 * Converts DictionariesResp to and from a JSON object whose keys cancel_receipt_reasons and
 * sbp_banks map to reasons and banks. Both fields go through one nullable DictionaryResp adapter,
 * so either key may be absent or null and the object still builds. Unknown keys are skipped.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DictionariesRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DictionariesResp>() {
  /**
   * Index order matters: selectName returns 0 for cancel_receipt_reasons and 1 for sbp_banks, and
   * the when branches in fromJson rely on these indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cancel_receipt_reasons",
      "sbp_banks")

  private val nullableDictionaryRespAdapter: JsonAdapter<DictionaryResp?> =
      moshi.adapter(DictionaryResp::class.java, emptySet(), "reasons")

  public override fun toString(): String = "GeneratedJsonAdapter(DictionariesResp)"

  public override fun fromJson(reader: JsonReader): DictionariesResp {
    // Both fields start as null, so a missing key gives a null field, and a repeated key keeps its
    // last value.
    var reasons: DictionaryResp? = null
    var banks: DictionaryResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> reasons = nullableDictionaryRespAdapter.fromJson(reader)
        1 -> banks = nullableDictionaryRespAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DictionariesResp(
        reasons = reasons,
        banks = banks,
    )
  }

  /**
   * Writes the two keys in a fixed order, and a null field goes through the nullable adapter
   * instead of failing.
   */
  public override fun toJson(writer: JsonWriter, value_: DictionariesResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cancel_receipt_reasons")
    nullableDictionaryRespAdapter.toJson(writer, value_.reasons)
    writer.name("sbp_banks")
    nullableDictionaryRespAdapter.toJson(writer, value_.banks)
    writer.endObject()
  }
}
