/*
 * Reads and writes the receipt object nested in an application. Its fields key, url and status are
 * all required non-null strings, matched by key index. They are checked after the object closes
 * and written back in that order.
 */
package ru.zalsavel.feature_applications_api.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApplicationResp_ReceiptRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApplicationResp.ReceiptResp>() {
  /**
   * Index 0 is key, 1 is url and 2 is status, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "url", "status")

  /**
   * One String adapter serves all three fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  override fun fromJson(reader: JsonReader): ApplicationResp.ReceiptResp {
    var key: String? = null
    var url: String? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here; for example {"key": null} throws before any later
          // field is read.
          key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key",
              reader)
        }
        1 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
              reader)
        }
        2 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped with their values, so the loop continues at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws here, checked in the order key, url, status.
    return ApplicationResp.ReceiptResp(
        key = key ?: throw Util.missingProperty("key", "key", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  /**
   * Null input throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value: ApplicationResp.ReceiptResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  /**
   * 49 is the exact result length: 21 for the prefix, 27 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ApplicationResp.ReceiptResp").append(')') }
}
