/*
 * Converts AdditionalModuleResp to and from a JSON object with title, is_active, type and items.
 * Each field has its own Moshi adapter. fromJson gathers the fields into nullable locals in any
 * order and builds the object only after the closing brace. Title may be null or absent, but the
 * other three must be present and non-null. toJson writes the four names in a fixed order.
 */
package ru.zalsavel.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import ru.zalsavel.feature_more_impl.data.model.module.AdditionalModuleResp.AdditionalResp

class AdditionalModuleRespJsonAdapter(moshi: Moshi) : JsonAdapter<AdditionalModuleResp>() {
  /**
   * The indices 0 to 3 follow this order and match the when branches below; -1 means the name is
   * not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active",
      "type", "items")

  private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val isActiveAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isActive")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * Moshi resolves the list adapter, which reads each element through the adapter it finds for
   * AdditionalResp.
   */
  private val itemsAdapter: JsonAdapter<List<AdditionalResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdditionalResp::class.java), emptySet(), "items")

  override fun toString(): String = "GeneratedJsonAdapter(AdditionalModuleResp)"

  override fun fromJson(reader: JsonReader): AdditionalModuleResp {
    reader.beginObject()

    var title: String? = null
    var isActive: Boolean? = null
    var type: String? = null
    var items: List<AdditionalResp>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No null check here, so a JSON null leaves title null, just as a missing title does.
        0 -> title = titleAdapter.fromJson(reader)
        // Errors name both the Kotlin property and the JSON key, for example isActive and
        // is_active.
        1 -> isActive = isActiveAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("isActive", "is_active", reader)
        2 -> type = typeAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("type", "type", reader)
        3 -> items = itemsAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("items", "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"type":"x","items":[]} with no is_active fails here with a missing-property error
    // for isActive.
    return AdditionalModuleResp(
        title = title,
        isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AdditionalModuleResp?) {
    // A null value is refused rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    titleAdapter.toJson(writer, value.title)
    writer.name("is_active")
    isActiveAdapter.toJson(writer, value.isActive)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("items")
    itemsAdapter.toJson(writer, value.items)
    writer.endObject()
  }
}
