/*
 * Moshi adapter that maps RuStorePushProject to a JSON object with the string fields project_id
 * and app_signature. fromJson reads the fields in any order and skips unknown keys. It requires
 * both fields to be present and non-null. toJson writes both fields in a fixed order.
 */
package ru.zalsavel.core_push_service_rustore

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

public class RuStorePushProjectJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RuStorePushProject>() {
  private val options: JsonReader.Options = JsonReader.Options.of("project_id", "app_signature")

  /**
   * One shared String adapter reads and writes both fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType, emptySet(),
      "projectId")

  public override fun fromJson(reader: JsonReader): RuStorePushProject {
    var projectId: String? = null
    var appSignature: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is project_id and 1 is app_signature, following their order in options; -1 means
      // any other key.
      when (reader.selectName(options)) {
        0 -> projectId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projectId", "project_id",
            reader)

        1 -> appSignature = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appSignature", "app_signature", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each field is checked on its own, so {"project_id":"p"} passes projectId but fails on
    // appSignature.
    return RuStorePushProject(
        projectId = projectId ?: throw Util.missingProperty("projectId", "project_id", reader),
        appSignature = appSignature ?: throw Util.missingProperty("appSignature", "app_signature", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RuStorePushProject?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("project_id")
    stringAdapter.toJson(writer, value_.projectId)
    writer.name("app_signature")
    stringAdapter.toJson(writer, value_.appSignature)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(RuStorePushProject)"
}
