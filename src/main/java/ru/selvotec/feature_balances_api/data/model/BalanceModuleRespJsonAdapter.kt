/*
 * Reads and writes the JSON object behind BalanceModuleResp, a type from the feature_home package,
 * mapping the wire key is_active to isActive. fromJson collects keys in any order into nullable
 * locals and builds the result after endObject, so all four fields must be present and non-null.
 * toJson writes the four keys back in a fixed order, using child adapters resolved from Moshi
 * once, at construction.
 */
package ru.selvotec.feature_balances_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.zalsavel.feature_home.data.model.BalanceDataResp
import ru.zalsavel.feature_home.data.model.BalanceModuleResp

public class BalanceModuleRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BalanceModuleResp>() {
  /**
   * Index order matters: selectName returns 0 to 3 matching the when branches in fromJson, and -1
   * for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type",
      "data")

  /**
   * One String adapter serves both title and type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isActive")

  private val dataRespAdapter: JsonAdapter<BalanceDataResp> =
      moshi.adapter(BalanceDataResp::class.java, emptySet(), "data")

  public override fun fromJson(reader: JsonReader): BalanceModuleResp {
    var title: String? = null
    var isActive: Boolean? = null
    var type: String? = null
    var data_: BalanceDataResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, while an absent key is caught only after the loop; a
        // repeated key keeps its last value.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "is_active", reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        3 -> data_ = dataRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BalanceModuleResp(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BalanceModuleResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("is_active")
    booleanAdapter.toJson(writer, value_.isActive)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("data")
    dataRespAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * The capacity 39 is the exact length: 21 for the prefix, 17 for the type name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BalanceModuleResp").append(')') }
}
