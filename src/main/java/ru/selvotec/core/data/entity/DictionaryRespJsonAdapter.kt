/*
 * Reads and writes DictionaryResp as a JSON object with the keys name, title and options. The two
 * strings share one String adapter. options goes through a List adapter that hands each element to
 * Moshi's DictionaryOptionResp adapter, so one bad option fails the whole read. Every key is
 * required and must be non-null. Unknown keys are skipped, and key order in the input does not
 * matter.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class DictionaryRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DictionaryResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "title", "options")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Types.newParameterizedType keeps the element type, so each list element is read as a
   * DictionaryOptionResp.
   */
  private val listOfDictionaryOptionRespAdapter: JsonAdapter<List<DictionaryOptionResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DictionaryOptionResp::class.java),
      emptySet(), "options")

  public override fun toString(): String = "GeneratedJsonAdapter(DictionaryResp)"

  public override fun fromJson(reader: JsonReader): DictionaryResp {
    var name: String? = null
    var title: String? = null
    // options_ avoids shadowing the options field, which holds the JSON key names.
    var options_: List<DictionaryOptionResp>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        // An empty array is accepted and gives an empty list. Only a JSON null or a missing key
        // fails.
        2 -> options_ = listOfDictionaryOptionRespAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("options_", "options", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DictionaryResp(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        options = options_ ?: throw Util.missingProperty("options_", "options", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DictionaryResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("options")
    listOfDictionaryOptionRespAdapter.toJson(writer, value_.options)
    writer.endObject()
  }
}
