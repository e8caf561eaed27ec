/*
 * Converts AcquiringNotificationResp to and from a JSON object whose only known field is message.
 * fromJson skips unknown names, keeps the last message it reads and throws if message is null or
 * absent. toJson writes just that one field.
 */
package ru.selvotec.feature_acquiring_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AcquiringNotificationRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AcquiringNotificationResp>() {
  /**
   * selectName maps message to 0; every other name gives -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * 47 is 21 for "GeneratedJsonAdapter(" plus 25 for the class name plus 1.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AcquiringNotificationResp").append(')') }

  override fun fromJson(reader: JsonReader): AcquiringNotificationResp {
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for message is rejected here and is never treated as missing.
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
    return AcquiringNotificationResp(
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AcquiringNotificationResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
