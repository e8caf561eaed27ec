/*
 * Reads and writes TaxiSystemBannerModuleResp as a JSON object. fromJson goes through the object's
 * names, matching each against the options table. It decodes each value with one of three child
 * adapters and collects it into a nullable local. It only checks required fields after the whole
 * object is read. toJson always writes all six names in a fixed order, including explicit nulls
 * for title and url.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TaxiSystemBannerModuleRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TaxiSystemBannerModuleResp>() {
  /**
   * Positions here are the indexes selectName returns, so the order must stay in step with the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type",
      "content", "url", "analytics_id")

  /**
   * One nullable adapter serves both title and url; stringAdapter serves type, content and
   * analyticsId.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isActive")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  public override fun fromJson(reader: JsonReader): TaxiSystemBannerModuleResp {
    // Locals stay null until their key appears, so null after the loop means the key was absent; a
    // repeated key simply overwrites the earlier value.
    var title: String? = null
    var isActive: Boolean? = null
    var type: String? = null
    var content: String? = null
    var url: String? = null
    var analyticsId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for a required field fails here with unexpectedNull, while a
        // missing key fails later with missingProperty.
        1 -> isActive = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isActive", "is_active", reader)
        2 -> type = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("type", "type", reader)
        3 -> content = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("content", "content", reader)
        4 -> url = nullableStringAdapter.fromJson(reader)
        5 -> analyticsId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("analyticsId", "analytics_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped entirely, so extra server fields never cause a failure.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only after endObject; absent title or url just stay null.
    return TaxiSystemBannerModuleResp(
        title = title,
        isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader),
        url = url,
        analyticsId = analyticsId ?: throw Util.missingProperty("analyticsId",
            "analytics_id", reader)
    )
  }

  /**
   * A null value is rejected rather than written as JSON null; callers needing that must use
   * nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: TaxiSystemBannerModuleResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("is_active")
    booleanAdapter.toJson(writer, value_.isActive)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("analytics_id")
    stringAdapter.toJson(writer, value_.analyticsId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("TaxiSystemBannerModuleResp").append(')') }
}
