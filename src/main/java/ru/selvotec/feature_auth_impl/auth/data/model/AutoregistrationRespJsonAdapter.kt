/*
 * Reads and writes AutoregistrationResp as a JSON object with a single optional link key. Unlike
 * the other adapters here, it never throws for a missing or null link; both cases leave the
 * property null, and unknown keys are skipped with their values.
 */
package ru.selvotec.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

@Suppress("unused", "DEPRECATION")
internal class AutoregistrationRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<AutoregistrationResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("link")

  /**
   * Typed String? so a null result flows straight into the nullable link without a check.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "link")

  override fun fromJson(reader: JsonReader): AutoregistrationResp {
    var link: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> link = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AutoregistrationResp(
        link = link
    )
  }

  override fun toJson(writer: JsonWriter, value_: AutoregistrationResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.endObject()
  }

  /**
   * Capacity 42 equals 21 characters of prefix, 20 of the class name and the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AutoregistrationResp").append(')')
  }
}
