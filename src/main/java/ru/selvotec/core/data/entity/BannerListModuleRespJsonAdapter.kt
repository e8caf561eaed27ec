/*
 * Converts BannerListModuleResp to and from JSON, maps the key "is_active" to isActive, and
 * accepts the four keys in any order. Each field has its own Moshi adapter. The items list is
 * delegated to the adapter Moshi supplies for List<BannerResp>, which runs each element through
 * the element adapter. Only title may be null or missing; a null or absent is_active, type or
 * items makes the read fail.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BannerListModuleRespJsonAdapter(moshi: Moshi) : JsonAdapter<BannerListModuleResp>() {
  private val options: Options = Options.of("title", "is_active", "type", "items")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * javaPrimitiveType asks Moshi for the primitive boolean adapter; a JSON null still comes back
   * as null and is rejected in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isActive")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * newParameterizedType builds the List<BannerResp> type at runtime, because a plain class
   * literal would lose the element type.
   */
  private val listOfBannerRespAdapter: JsonAdapter<List<BannerListModuleResp.BannerResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      BannerListModuleResp.BannerResp::class.java), emptySet(), "items")

  override fun toString(): String = "GeneratedJsonAdapter(BannerListModuleResp)"

  override fun fromJson(reader: JsonReader): BannerListModuleResp {
    var title: String? = null
    // isActive starts as a nullable Boolean so that an absent key can be told apart from false;
    // for example, an object without "is_active" ends in missingProperty.
    var isActive: Boolean? = null
    var type: String? = null
    var items: List<BannerListModuleResp.BannerResp>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        // Error messages name both the Kotlin property and the JSON key, for example "isActive"
        // and "is_active".
        1 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "is_active", reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        3 -> items = listOfBannerRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BannerListModuleResp(
        title = title,
        isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, resp: BannerListModuleResp?) {
    if (resp == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, resp.title)
    writer.name("is_active")
    booleanAdapter.toJson(writer, resp.isActive)
    writer.name("type")
    stringAdapter.toJson(writer, resp.type)
    writer.name("items")
    // An empty list is written as [], because the list itself is required.
    listOfBannerRespAdapter.toJson(writer, resp.items)
    writer.endObject()
  }
}
