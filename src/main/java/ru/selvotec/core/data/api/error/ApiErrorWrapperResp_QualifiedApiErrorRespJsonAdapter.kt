/*
 * Converts ApiErrorWrapperResp.QualifiedApiErrorResp to and from a JSON object with one required
 * "error" field, whose nested value goes through the ApiErrorResp adapter obtained from Moshi.
 * Reading gathers the field in a loop over the object's names and skips unknown ones. It checks
 * that the field was present only after the object closes, so the key may appear anywhere; writing
 * always emits it.
 */
package ru.selvotec.core.data.api.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiErrorWrapperResp_QualifiedApiErrorRespJsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorWrapperResp.QualifiedApiErrorResp>() {
  private val options: Options = Options.of("error")

  private val errorAdapter: JsonAdapter<ApiErrorResp> = moshi.adapter(ApiErrorResp::class.java, emptySet(), "error")

  override fun toString(): String = "GeneratedJsonAdapter(ApiErrorWrapperResp.QualifiedApiErrorResp)"

  override fun fromJson(reader: JsonReader): ApiErrorWrapperResp.QualifiedApiErrorResp {
    var error: ApiErrorResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "error" and -1 for any other name; a repeated "error" key simply
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> error = errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiErrorWrapperResp.QualifiedApiErrorResp(
        error = error ?: throw Util.missingProperty("error", "error", reader)
    )
  }

  override fun toJson(writer: JsonWriter, resp: ApiErrorWrapperResp.QualifiedApiErrorResp?) {
    // A null value is rejected rather than written; callers that need JSON null output must wrap
    // this adapter with nullSafe().
    if (resp == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    errorAdapter.toJson(writer, resp.error)
    writer.endObject()
  }
}
