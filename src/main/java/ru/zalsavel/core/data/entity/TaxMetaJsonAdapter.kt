/*
 * Reads and writes TaxMeta as a JSON object with one response_type key, matching names by option
 * index and reading the value with a null-allowing String adapter.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TaxMetaJsonAdapter(moshi: Moshi) : JsonAdapter<TaxMeta>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response_type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "responseType")

  /**
   * Capacity 29 is the exact length of GeneratedJsonAdapter(TaxMeta): 21 + 7 + 1.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("TaxMeta").append(')') }

  /**
   * A missing key leaves responseType null, and a repeated key keeps the last value read.
   */
  override fun fromJson(reader: JsonReader): TaxMeta {
    var responseType: String? = null
    reader.beginObject()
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

  override fun toJson(writer: JsonWriter, value_: TaxMeta?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response_type")
    // A null responseType still goes through the adapter, so the writer's null settings decide
    // what is emitted for this key.
    nullableStringAdapter.toJson(writer, value_.responseType)
    writer.endObject()
  }
}
