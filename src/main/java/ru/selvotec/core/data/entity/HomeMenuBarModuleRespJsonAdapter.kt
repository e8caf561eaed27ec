/*
 * Reads and writes HomeMenuBarModuleResp, mapping the JSON key is_active to isActive and the other
 * keys to fields with the same names. title uses a nullable String adapter and may be absent,
 * while is_active, type and items are required and non-null. items is read as a list, and each
 * element goes through Moshi's HomeMenuBarItemResp adapter, so one bad item fails the whole
 * module. Unknown keys are skipped.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class HomeMenuBarModuleRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HomeMenuBarModuleResp>() {
  /**
   * The order must match the when branches in fromJson: 0 is title, 1 is is_active, 2 is type and
   * 3 is items.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type",
      "items")

  /**
   * Two String adapters are kept because title is nullable and type is not. The nullable one
   * returns null for a JSON null instead of failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isActive")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val listOfHomeMenuBarItemRespAdapter: JsonAdapter<List<HomeMenuBarItemResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HomeMenuBarItemResp::class.java),
      emptySet(), "items")

  public override fun toString(): String = "GeneratedJsonAdapter(HomeMenuBarModuleResp)"

  public override fun fromJson(reader: JsonReader): HomeMenuBarModuleResp {
    var title: String? = null
    // A boxed Boolean lets absence be told apart from false, so missingProperty fires only when
    // is_active never appeared.
    var isActive: Boolean? = null
    var type: String? = null
    var items: List<HomeMenuBarItemResp>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "is_active", reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        3 -> items = listOfHomeMenuBarItemRespAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("items", "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"is_active":true,"type":"menu","items":[]} builds a module with a null title and
    // no items.
    return HomeMenuBarModuleResp(
        title = title,
        isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: HomeMenuBarModuleResp?) {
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
    writer.name("items")
    listOfHomeMenuBarItemRespAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
