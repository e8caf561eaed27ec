/*
 * Moshi adapter for ApiErrorFieldResp. fromJson reads field and messages in any key order, skips
 * unknown keys, and throws if either is null or absent. toJson writes both keys. Moshi's
 * List<String> adapter parses the messages list, so each element follows that adapter's rules.
 */
package ru.selvotec.core.data.api.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ApiErrorFieldRespJsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorFieldResp>() {
  /**
   * Index 0 is field and 1 is messages, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("field", "messages")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "field")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "messages")

  override fun fromJson(reader: JsonReader): ApiErrorFieldResp {
    reader.beginObject()
    var field_: String? = null
    var messages: List<String>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          field_ = stringAdapter.fromJson(reader) ?: throw unexpectedNull("field_", "field", reader)
        }
        1 -> {
          messages = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("messages",
              "messages", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and the value are skipped, so the reader ends up on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key throws missingProperty; for example, {"field":"x"} fails on messages.
    return ApiErrorFieldResp(
        field = field_ ?: throw missingProperty("field_", "field", reader),
        messages = messages ?: throw missingProperty("messages", "messages", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiErrorFieldResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("field")
    stringAdapter.toJson(writer, value.field)
    writer.name("messages")
    listOfStringAdapter.toJson(writer, value.messages)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiErrorFieldResp)"
}
