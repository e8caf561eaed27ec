/*
 * Reads and writes CompanyResp as a JSON object with four required keys. The constructor gets one
 * adapter per field from the Moshi instance. fromJson reads the object's keys in a single pass,
 * matches each key to an index through options, and hands the value to that field's adapter. The
 * nested type object goes through whatever adapter Moshi supplies for CompanyTypeResp. toJson
 * writes the same four keys in a fixed order.
 */
package ru.zalsavel.feature_companies_impl.companies.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyRespJsonAdapter(moshi: Moshi) : JsonAdapter<CompanyResp>() {
  /**
   * The order of keys here sets the indices that selectName returns (id is 0, is_anonymous is 3),
   * so reordering them means changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type",
      "is_anonymous")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "id")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val typeAdapter: JsonAdapter<CompanyResp.CompanyTypeResp> =
      moshi.adapter(CompanyResp.CompanyTypeResp::class.java, emptySet(), "type")

  private val isAnonymousAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isAnonymous")

  override fun fromJson(reader: JsonReader): CompanyResp {
    // The locals start as null so that, after the loop, a key that never appeared can be told
    // apart from one that was read.
    var id: Long? = null
    var name: String? = null
    var type: CompanyResp.CompanyTypeResp? = null
    var isAnonymous: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a required field throws at once. If a key appears twice, the
          // later value overwrites the earlier one.
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
              reader)
        }
        1 -> {
          name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        3 -> {
          isAnonymous = isAnonymousAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isAnonymous", "is_anonymous", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested value, so extra keys of any shape do not disturb
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each required key that was absent throws here. For example,
    // {"id":1,"name":"a","type":{"id":2}} parses id, name and type, then fails with
    // missingProperty for isAnonymous.
    return CompanyResp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        isAnonymous = isAnonymous ?: throw Util.missingProperty("isAnonymous",
            "is_anonymous", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CompanyResp?) {
    // A null value is rejected here, so callers that need to write null must wrap this adapter
    // with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("is_anonymous")
    isAnonymousAdapter.toJson(writer, value.isAnonymous)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CompanyResp").append(')') }
}
