/*
 * Moshi adapter that converts PushSendTokenReq to and from a JSON object with one string field,
 * "token". Reading scans every name, keeps the last token value it sees and skips unknown fields.
 * Writing emits exactly that one field.
 */
package ru.zalsavel.core_push_impl.data.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

internal class PushSendTokenReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PushSendTokenReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType, emptySet(),
      "token")

  public override fun fromJson(reader: JsonReader): PushSendTokenReq {
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // selectName gives 0 for "token" and -1 for any other name; an explicit "token": null
        // fails here, apart from the absent case.
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent token fails here, so {"id":1} throws, while {"token":"a","token":"b"} yields "b".
    return PushSendTokenReq(
        token = token ?: throw Util.missingProperty("token", "token", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PushSendTokenReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(PushSendTokenReq)"
}
