/*
 * Converts ApiErrorWrapperResp.SimpleApiErrorResp to and from a JSON object whose single required
 * "error" field is a plain string. Names are read in a loop, unknown keys are skipped with both
 * name and value, and the required field is checked only after endObject.
 */
package ru.selvotec.core.data.api.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiErrorWrapperResp_SimpleApiErrorRespJsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorWrapperResp.SimpleApiErrorResp>() {
  private val options: Options = Options.of("error")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "error")

  override fun toString(): String = "GeneratedJsonAdapter(ApiErrorWrapperResp.SimpleApiErrorResp)"

  override fun fromJson(reader: JsonReader): ApiErrorWrapperResp.SimpleApiErrorResp {
    var error: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails at once with unexpectedNull, while an absent key fails later with
        // missingProperty when the object is built.
        0 -> error = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiErrorWrapperResp.SimpleApiErrorResp(
        error = error ?: throw Util.missingProperty("error", "error", reader)
    )
  }

  override fun toJson(writer: JsonWriter, resp: ApiErrorWrapperResp.SimpleApiErrorResp?) {
    if (resp == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    // The string is written through the Moshi String adapter, so quoting and escaping follow
    // JsonWriter's rules.
    stringAdapter.toJson(writer, resp.error)
    writer.endObject()
  }
}
