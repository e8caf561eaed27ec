/*
 * Reads and writes one title/link pair of AdditionalModuleResp as a JSON object. Both keys are
 * required and non-null. One String adapter serves both values because they share a type. Unknown
 * keys are skipped.
 */
package ru.selvotec.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdditionalModuleResp_AdditionalRespJsonAdapter(
        moshi: Moshi,
) : JsonAdapter<AdditionalModuleResp.AdditionalResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "link")

  /**
   * Shared by title and link, since the lookup depends only on the String type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
          "title")

  override fun fromJson(reader: JsonReader): AdditionalModuleResp.AdditionalResp {
    // Both stay null until their key appears; unknown keys never touch them.
    var title: String? = null
    var link: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        // A null in either field throws at once; e.g. {"title":"a","link":null} fails on link.
        1 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"title":"a"} gets here with link still null and throws missingProperty for link.
    return AdditionalModuleResp.AdditionalResp(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        link = link ?: throw Util.missingProperty("link", "link", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdditionalModuleResp.AdditionalResp?) {
    // A null entry cannot be written; the caller must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.endObject()
  }

  /**
   * Capacity 57 = 21 for the prefix + 35 for "AdditionalModuleResp.AdditionalResp" + 1.
   */
  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(")
      append("AdditionalModuleResp.AdditionalResp")
      append(')')
  }
}
