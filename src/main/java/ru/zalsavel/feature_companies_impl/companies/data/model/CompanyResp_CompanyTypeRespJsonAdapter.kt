/*
 * Reads and writes the nested company type object, whose id is required and whose title may be
 * absent or null. fromJson matches keys to indices through options and hands each value to a Long
 * or String adapter obtained from Moshi. toJson writes both keys in a fixed order.
 */
package ru.zalsavel.feature_companies_impl.companies.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyResp_CompanyTypeRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<CompanyResp.CompanyTypeResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "id")

  /**
   * The type is nullable String, so a JSON null title passes straight through without the
   * unexpectedNull check that id gets.
   */
  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun fromJson(reader: JsonReader): CompanyResp.CompanyTypeResp {
    var id: Long? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
              reader)
        }
        1 -> {
          // A title key that is missing or null leaves title as null.
          title = titleAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"title":"x"} fails with missingProperty for id, while {"id":3} builds a type
    // with a null title.
    return CompanyResp.CompanyTypeResp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title
    )
  }

  override fun toJson(writer: JsonWriter, value: CompanyResp.CompanyTypeResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("title")
    titleAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CompanyResp.CompanyTypeResp").append(')') }
}
