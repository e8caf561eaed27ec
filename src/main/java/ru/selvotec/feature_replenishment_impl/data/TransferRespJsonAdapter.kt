/*
 * Reads and writes TransferResp as a JSON object with one required string field, "message", whose
 * value goes through a String adapter from Moshi.
 */
package ru.selvotec.feature_replenishment_impl.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransferRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransferResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  public override fun fromJson(reader: JsonReader): TransferResp {
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 matches "message"; -1 means an unrecognised key, and both its name and value are
      // consumed so the loop can move on.
      when (reader.selectName(options)) {
        0 -> {
            // A literal null value throws at once, which is separate from the missing-key check
            // after the loop.
            message = messageAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("message", "message", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TransferResp(
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TransferResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    messageAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  /**
   * 34 is the exact text length: 21 for the prefix, 12 for the class name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TransferResp").append(')') }
}
