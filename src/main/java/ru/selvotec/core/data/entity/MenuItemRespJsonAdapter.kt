/*
 * Turns JSON menu entries into MenuItemResp and back, mapping the snake_case keys is_active and
 * is_home onto isActive and isHome. fromJson collects each of the five fields into a nullable
 * local while scanning keys in any order. It hands the nested icon object to the IconResp adapter
 * from Moshi and constructs the result only after the whole object is read. All five fields are
 * required, so a null value fails as soon as it is read and a missing key fails after endObject.
 * toJson writes the keys in the order they appear in options.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class MenuItemRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MenuItemResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "type", "is_active", "is_home", "icon")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * One Boolean adapter serves both is_active and is_home.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isActive")

  private val iconRespAdapter: JsonAdapter<IconResp> = moshi.adapter(IconResp::class.java,
      emptySet(), "icon")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MenuItemResp").append(')') }

  override fun fromJson(reader: JsonReader): MenuItemResp {
    var title: String? = null
    var type: String? = null
    var isActive: Boolean? = null
    var isHome: Boolean? = null
    var icon: IconResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        // Error messages name both the Kotlin property and its JSON key, here isActive and
        // is_active.
        2 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "is_active", reader)
        3 -> isHome = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isHome",
            "is_home", reader)
        // A null icon is rejected here; a malformed icon object fails inside the IconResp adapter,
        // for example when its overlay key is missing.
        4 -> icon = iconRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MenuItemResp(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
        isHome = isHome ?: throw Util.missingProperty("isHome", "is_home", reader),
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MenuItemResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("is_active")
    booleanAdapter.toJson(writer, value.isActive)
    writer.name("is_home")
    booleanAdapter.toJson(writer, value.isHome)
    writer.name("icon")
    iconRespAdapter.toJson(writer, value.icon)
    writer.endObject()
  }
}
