/*
 * Reads and writes the nested device description of an OTP sending request as a JSON object with
 * model and os_version keys. The Kotlin property osVersion is mapped to the snake_case key in both
 * directions, and its error messages name both forms. Both strings are required: null values throw
 * on reading, absent keys throw after the object closes, and unknown keys are skipped.
 */
package ru.selvotec.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
internal class OtpSendingReq_OtpDeviceInfoReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<OtpSendingReq.OtpDeviceInfoReq>() {
  /**
   * Index 1 is os_version, not osVersion; the key text must match the JSON exactly for selectName
   * to return it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("model", "os_version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "model")

  override fun fromJson(reader: JsonReader): OtpSendingReq.OtpDeviceInfoReq {
    var model: String? = null
    var osVersion: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
            reader)

        1 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "osVersion", "os_version", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OtpSendingReq.OtpDeviceInfoReq(
        model = model ?: throw Util.missingProperty("model", "model", reader),
        osVersion = osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OtpSendingReq.OtpDeviceInfoReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("os_version")
    stringAdapter.toJson(writer, value_.osVersion)
    writer.endObject()
  }

  /**
   * Capacity 52 covers 21 prefix characters, 30 for the dotted nested name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("OtpSendingReq.OtpDeviceInfoReq").append(')')
  }
}
