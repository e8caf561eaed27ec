/*
 * Reads and writes the account object found under from and to. Its three required fields are
 * matched by key index and collected into nullable locals. They are checked once the object closes
 * and written back in the same fixed order.
 */
package ru.zalsavel.feature_applications_api.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.zalsavel.core.data.entity.IconResp

class ApplicationResp_AccountRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApplicationResp.AccountResp>() {
  /**
   * Indices 0 to 2 here select the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "title", "description")

  private val `iconAdapter`: JsonAdapter<IconResp> = moshi.adapter(IconResp::class.java,
      emptySet(), "icon")

  /**
   * Used for both title and description.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun fromJson(reader: JsonReader): ApplicationResp.AccountResp {
    var icon: IconResp? = null
    var title: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          icon = `iconAdapter`.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
              reader)
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        2 -> {
          description = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("description", "description", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys lose both name and value, so the next iteration starts at a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any missing key throws; given {} the error names icon, the first one checked.
    return ApplicationResp.AccountResp(
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader)
    )
  }

  /**
   * Passing null throws, so callers that may hold null must wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: ApplicationResp.AccountResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    `iconAdapter`.toJson(writer, value.icon)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.endObject()
  }

  /**
   * The capacity 49 equals 21 prefix characters, 27 for ApplicationResp.AccountResp and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ApplicationResp.AccountResp").append(')') }
}
