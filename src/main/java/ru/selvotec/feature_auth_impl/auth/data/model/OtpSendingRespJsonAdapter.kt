/*
 * Converts OtpSendingResp, which carries only a hash, to and from a one-key JSON object. Any other
 * keys in the response are skipped, while a null or absent hash throws, so a successful parse
 * always yields a non-null hash.
 */
package ru.selvotec.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
internal class OtpSendingRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<OtpSendingResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("hash")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "hash")

  override fun fromJson(reader: JsonReader): OtpSendingResp {
    var hash: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> hash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hash", "hash",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OtpSendingResp(
        hash = hash ?: throw Util.missingProperty("hash", "hash", reader)
    )
  }

  /**
   * Writing a null OtpSendingResp throws NullPointerException; callers that need nulls wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: OtpSendingResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hash")
    stringAdapter.toJson(writer, value_.hash)
    writer.endObject()
  }

  /**
   * Capacity 36 is 21 prefix characters, plus 14 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("OtpSendingResp").append(')')
  }
}
