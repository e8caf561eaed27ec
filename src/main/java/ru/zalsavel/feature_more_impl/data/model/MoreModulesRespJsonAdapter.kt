/*
 * Reads and writes MoreModulesResp as a JSON object with a single modules field. The list itself
 * goes through an adapter that Moshi resolves for List<ModuleResp>. Reading fails when modules is
 * absent or null, and any other names are skipped.
 */
package ru.zalsavel.feature_more_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import modules.ModuleResp

class MoreModulesRespJsonAdapter(moshi: Moshi) : JsonAdapter<MoreModulesResp>() {
  /**
   * selectName returns 0 for "modules" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("modules")

  private val modulesAdapter: JsonAdapter<List<ModuleResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModuleResp::class.java),
      emptySet(), "modules")

  override fun toString(): String = "GeneratedJsonAdapter(MoreModulesResp)"

  override fun fromJson(reader: JsonReader): MoreModulesResp {
    reader.beginObject()

    var modules: List<ModuleResp>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws here. If modules appears twice, the later value overwrites the
        // earlier one.
        0 -> modules = modulesAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("modules", "modules", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MoreModulesResp(
        modules = modules ?: throw Util.missingProperty("modules", "modules",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MoreModulesResp?) {
    // A null value is refused rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("modules")
    modulesAdapter.toJson(writer, value.modules)
    writer.endObject()
  }
}
