package ru.zalsavel.feature_companies_impl.companies.data.model

import moshitypes.Types
import moshi.JsonAdapter
import moshi.JsonReader
import moshi.JsonReaderOptions
import moshi.JsonWriter
import moshi.Moshi
import moshiutil.JsonUtil

import ru.zalsavel.core.data.entity.MenuItemResp

class CompanySettingsRespJsonAdapter(moshi: Moshi) : JsonAdapter<CompanySettingsResp>() {
  /**
   * Index 0 is menu and index 1 is config, matching the when branches in fromJson.
   */
  private val options: JsonReaderOptions = JsonReaderOptions.of("menu", "config")

  /**
   * The adapter is built for List<MenuItemResp>, so each menu element is read by the adapter the
   * Moshi instance has for MenuItemResp.
   */
  private val menuAdapter: JsonAdapter<List<MenuItemResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MenuItemResp::class.java),
      emptySet(), "menu")

  private val configAdapter: JsonAdapter<CompanySettingsResp.CompanyConfigResp> =
      moshi.adapter(CompanySettingsResp.CompanyConfigResp::class.java, emptySet(), "config")

  /**
   * Both keys are required. A null value fails at once, and a missing key fails only after
   * endObject.
   */
  override fun fromJson(reader: JsonReader): CompanySettingsResp {
    var menu: List<MenuItemResp>? = null
    var config: CompanySettingsResp.CompanyConfigResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          menu = menuAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("menu", "menu",
              reader)
        }
        1 -> {
          config = configAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("config",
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
    return CompanySettingsResp(
        menu = menu ?: throw JsonUtil.missingProperty("menu", "menu", reader),
        config = config ?: throw JsonUtil.missingProperty("config", "config", reader)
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

  /**
   * 41 is the length of GeneratedJsonAdapter(CompanySettingsResp): 21 + 19 + 1.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CompanySettingsResp").append(')') }
}
