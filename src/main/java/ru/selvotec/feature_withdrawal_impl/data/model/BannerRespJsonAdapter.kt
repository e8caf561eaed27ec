/*
 * Converts BannerResp to and from JSON with Moshi's streaming reader and writer. It maps only the
 * message key and hands its value to a String adapter obtained from the given Moshi instance.
 */
package ru.selvotec.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class BannerRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerResp>() {

  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

  override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(BannerResp)") }

  override fun fromJson(reader: JsonReader): BannerResp {
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null or a missing key leaves message null, which the nullable field accepts.
        0 -> message = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BannerResp(
        message = message
    )
  }

  override fun toJson(writer: JsonWriter, value_: BannerResp?) {
    if (value_ == null) {
      // Only a non-null BannerResp can be written; null output needs nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
