/*
 * Converts BankCardFormResult to and from a JSON object with the keys "cardId" and
 * "isDefaultRequisite". Each value goes through its own delegate adapter, which is taken from the
 * Moshi instance passed to the constructor. Reading accepts the keys in any order and skips keys
 * it does not know. It rejects an explicit null or a missing key for either property. Writing
 * always emits both keys in a fixed order and refuses a null object.
 */
package ru.zalsavel.feature_requisites_impl.presentation.requisitecreation.bankcard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress("unused")
class BankCardFormResultJsonAdapter(moshi: Moshi) : JsonAdapter<BankCardFormResult>() {
  /**
   * The order of the names matters: selectName returns 0 for "cardId" and 1 for
   * "isDefaultRequisite", and those indexes match the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardId", "isDefaultRequisite")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "cardId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "isDefaultRequisite")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BankCardFormResult").append(')') }

  override fun fromJson(reader: JsonReader): BankCardFormResult {
    // Nullable locals tell an absent key apart from a present one until the object ends; a
    // repeated key keeps its last value.
    var cardId: String? = null
    var isDefaultRequisite: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for any name not in options, for example
      // {"cardId":"1","extra":5,"isDefaultRequisite":true} skips "extra".
      when (reader.selectName(options)) {
        0 -> {
          cardId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardId", "cardId",
              reader)
        }
        1 -> {
          isDefaultRequisite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDefaultRequisite", "isDefaultRequisite", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is still null here and raises a missing-property error rather than
    // falling back to a default.
    return BankCardFormResult(
        cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
        isDefaultRequisite = isDefaultRequisite ?: throw Util.missingProperty("isDefaultRequisite", "isDefaultRequisite", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BankCardFormResult?) {
    // A null object cannot be written directly; callers that need nulls must wrap this adapter
    // with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardId")
    stringAdapter.toJson(writer, value_.cardId)
    writer.name("isDefaultRequisite")
    booleanAdapter.toJson(writer, value_.isDefaultRequisite)
    writer.endObject()
  }
}
