/*
 * Converts AcquiringNotificationResp to and from a JSON object holding one message string. The
 * JSON key is the property name itself. fromJson ignores other keys and requires message to be
 * present and non-null. toJson writes that single key.
 */
package ru.zalsavel.feature_acquiring_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class AcquiringNotificationRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AcquiringNotificationResp>() {
  /**
   * Index 0 of this single-name list is the message branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  public override fun fromJson(reader: JsonReader): AcquiringNotificationResp {
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null message throws unexpectedNull. A repeated message key keeps the last value.
        0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object such as {} reaches here with message null and throws missingProperty.
    return AcquiringNotificationResp(
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AcquiringNotificationResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  /**
   * A capacity of 47 equals 21 prefix characters, 25 of class name and 1 parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AcquiringNotificationResp").append(')') }
}
