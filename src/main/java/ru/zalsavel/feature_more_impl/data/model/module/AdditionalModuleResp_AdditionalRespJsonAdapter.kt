/*
 * Converts the nested AdditionalResp entry to and from a JSON object with a required title and
 * link. One String adapter serves both fields. Unknown names are skipped, and a missing or null
 * field throws.
 */
package ru.zalsavel.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import ru.zalsavel.feature_more_impl.data.model.module.AdditionalModuleResp.AdditionalResp

class AdditionalModuleResp_AdditionalRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<AdditionalModuleResp.AdditionalResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "link")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "title")

  override fun toString(): String = "GeneratedJsonAdapter(AdditionalModuleResp.AdditionalResp)"

  override fun fromJson(reader: JsonReader): AdditionalResp {
    reader.beginObject()

    var title: String? = null
    var link: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either field throws at once, naming that field.
        0 -> title = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("title", "title", reader)
        1 -> link = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("link", "link", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AdditionalResp(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        link = link ?: throw Util.missingProperty("link", "link", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AdditionalResp?) {
    // A null value is refused rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("link")
    stringAdapter.toJson(writer, value.link)
    writer.endObject()
  }
}
