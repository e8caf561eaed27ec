/*
 * Converts CompanySettingsResp to and from a JSON object with two required keys, menu and config.
 * The constructor resolves a List<MenuItemResp> adapter and a CompanyConfigResp adapter from
 * Moshi. fromJson fills locals by key index and then checks that both were set. toJson writes
 * menu, then config.
 */
package ru.zalsavel.feature_companies_impl.companies.data.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import ru.zalsavel.core.data.entity.MenuItemResp

class CompanySettingsRespJsonAdapter(moshi: Moshi) : JsonAdapter<CompanySettingsResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("menu", "config")

  /**
   * Types.newParameterizedType describes List<MenuItemResp>, so Moshi can pick a list adapter that
   * knows the element type, which a raw List class would not carry.
   */
  private val menuAdapter: JsonAdapter<List<MenuItemResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MenuItemResp::class.java),
      emptySet(), "menu")

  private val configAdapter: JsonAdapter<CompanySettingsResp.CompanyConfigResp> =
      moshi.adapter(CompanySettingsResp.CompanyConfigResp::class.java, emptySet(), "config")

  override fun fromJson(reader: JsonReader): CompanySettingsResp {
    var menu: List<MenuItemResp>? = null
    var config: CompanySettingsResp.CompanyConfigResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An empty array [] gives an empty list and is accepted; only a JSON null throws here.
          menu = menuAdapter.fromJson(reader) ?: throw Util.unexpectedNull("menu", "menu",
              reader)
        }
        1 -> {
          config = configAdapter.fromJson(reader) ?: throw Util.unexpectedNull("config",
              "config", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"menu":[]} alone fails with missingProperty for config, even though menu was
    // read.
    return CompanySettingsResp(
        menu = menu ?: throw Util.missingProperty("menu", "menu", reader),
        config = config ?: throw Util.missingProperty("config", "config", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CompanySettingsResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("menu")
    menuAdapter.toJson(writer, value.menu)
    writer.name("config")
    configAdapter.toJson(writer, value.config)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CompanySettingsResp").append(')') }
}
