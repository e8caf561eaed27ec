/*
 * Reads and writes TaxMeta as a JSON object whose only known key is response_type, using a String
 * adapter taken from the Moshi instance passed in.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TaxMetaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TaxMeta>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response_type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "responseType")

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("TaxMeta").append(')') }

  public override fun fromJson(reader: JsonReader): TaxMeta {
    reader.beginObject()
    var responseType: String? = null
    // Other keys are skipped, and a missing or null response_type gives a null responseType; if
    // the key repeats, the last value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> responseType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TaxMeta(
      responseType = responseType
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: TaxMeta?) {
    // Writing a null TaxMeta fails here, so callers that need null output must use the nullSafe
    // wrapper named in the message.
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response_type")
    nullableStringAdapter.toJson(writer, `value_`.responseType)
    writer.endObject()
  }
}
