/*
 * Converts OtpConfirmationReq, the hash and code pair, to and from a JSON object whose keys match
 * the property names. Both fields are required: a JSON null throws as soon as it is read, and an
 * absent key throws after the closing brace. The single String adapter serves both fields.
 */
package ru.selvotec.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
internal class OtpConfirmationReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<OtpConfirmationReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("hash", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "hash")

  override fun fromJson(reader: JsonReader): OtpConfirmationReq {
    var hash: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for hash, 1 for code and -1 for any other key, which is skipped with
      // its value so unknown fields do not fail parsing.
      when (reader.selectName(options)) {
        0 -> hash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hash", "hash",
            reader)

        1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OtpConfirmationReq(
        hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OtpConfirmationReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hash")
    stringAdapter.toJson(writer, value_.hash)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }

  /**
   * Capacity 40 equals 21 characters of prefix, 18 of the class name and the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("OtpConfirmationReq").append(')')
  }
}
