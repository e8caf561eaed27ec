/*
 * Reads and writes TaxiSystemBannerModule as a JSON object with six keys. Three adapters from the
 * Moshi instance serve every field: a nullable String adapter for title and url, a Boolean adapter
 * for is_active, and one non-null String adapter shared by type, content and analytics_id. Reading
 * collects values into nullable locals, rejects explicit nulls on required keys immediately, and
 * rejects absent required keys after endObject. Writing emits all six names in the order of the
 * options list.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class TaxiSystemBannerModuleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TaxiSystemBannerModule>() {
  /**
   * Each key's position is the index that selectName returns, so inserting a key here shifts every
   * branch number in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type", "content",
      "url", "analytics_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isActive")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TaxiSystemBannerModule").append(')') }

  public override fun fromJson(reader: JsonReader): TaxiSystemBannerModule {
    reader.beginObject()
    var title: String? = null
    var isActive: Boolean? = null
    var type: String? = null
    var content: String? = null
    var url: String? = null
    var analyticsId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> {
          isActive = booleanAdapter.fromJson(reader)
          if (isActive == null) {
            throw Util.unexpectedNull("isActive", "is_active", reader)
          }
        }
        2 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        3 -> {
          content = stringAdapter.fromJson(reader)
          if (content == null) {
            throw Util.unexpectedNull("content", "content", reader)
          }
        }
        // url and title accept both JSON null and a missing key, and end up null either way.
        4 -> url = nullableStringAdapter.fromJson(reader)
        5 -> {
          analyticsId = stringAdapter.fromJson(reader)
          if (analyticsId == null) {
            throw Util.unexpectedNull("analyticsId", "analytics_id", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested objects or arrays, so the
          // loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With {"is_active":true,"type":"banner","content":"c"}, the loop ends normally and the
    // analyticsId check below throws because analytics_id never appeared; url and title stay null.
    return TaxiSystemBannerModule(
      title = title,
      isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
      type = type ?: throw Util.missingProperty("type", "type", reader),
      content = content ?: throw Util.missingProperty("content", "content", reader),
      url = url,
      analyticsId = analyticsId ?: throw Util.missingProperty("analyticsId", "analytics_id",
          reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: TaxiSystemBannerModule?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, `value_`.title)
    writer.name("is_active")
    booleanAdapter.toJson(writer, `value_`.isActive)
    writer.name("type")
    stringAdapter.toJson(writer, `value_`.type)
    writer.name("content")
    stringAdapter.toJson(writer, `value_`.content)
    writer.name("url")
    nullableStringAdapter.toJson(writer, `value_`.url)
    writer.name("analytics_id")
    stringAdapter.toJson(writer, `value_`.analyticsId)
    writer.endObject()
  }
}
