/*
 * Reads and writes AdditionalModuleResp as a JSON object with the keys title, is_active, type and
 * items. fromJson collects each known key into a nullable local and skips unknown keys. Only after
 * the closing brace does it check that the three required values arrived. toJson writes all four
 * keys in a fixed order. Each field adapter is fetched from the Moshi instance once, at
 * construction, and reused on every call.
 */
package ru.selvotec.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AdditionalModuleRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdditionalModuleResp>() {
    /**
     * Indices 0 to 3 follow this order and must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type",
            "items")

    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val isActiveAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isActive")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    /**
     * The list type is built at runtime so Moshi can resolve an element adapter for
     * AdditionalResp.
     */
    private val itemsAdapter: JsonAdapter<List<AdditionalModuleResp.AdditionalResp>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            AdditionalModuleResp.AdditionalResp::class.java), emptySet(), "items")

    override fun fromJson(reader: JsonReader): AdditionalModuleResp {
      // Locals start null so that, after the loop, a missing key can be told apart from one that
      // was read.
      var title: String? = null
      var isActive: Boolean? = null
      var type: String? = null
      var items: List<AdditionalModuleResp.AdditionalResp>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // No null check: an absent title and a JSON null title both leave null.
          0 -> title = titleAdapter.fromJson(reader)
          // A null result fails at once, and the error names both the Kotlin name isActive and the
          // JSON key is_active.
          1 -> isActive = isActiveAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
              "is_active", reader)
          2 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          3 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items",
              reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Example: {"is_active":true,"type":"t","items":[]} yields a null title and empty items;
      // leaving out "items" throws missingProperty.
      return AdditionalModuleResp(
          title = title,
          isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          items = items ?: throw Util.missingProperty("items", "items", reader)
      )
    }

    override fun toJson(writer: JsonWriter, value_: AdditionalModuleResp?) {
      // Null values cannot be written here; callers wrap this adapter with nullSafe().
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      // Title is written even when null; whether the null pair appears depends on the writer's
      // serializeNulls setting.
      writer.name("title")
      titleAdapter.toJson(writer, value_.title)
      writer.name("is_active")
      isActiveAdapter.toJson(writer, value_.isActive)
      writer.name("type")
      typeAdapter.toJson(writer, value_.type)
      writer.name("items")
      itemsAdapter.toJson(writer, value_.items)
      writer.endObject()
    }

    /**
     * Capacity 42 = 21 for the prefix + 20 for "AdditionalModuleResp" + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("AdditionalModuleResp")
        append(')')
    }
}
