/*
 * Converts between JSON and CompanySettingsResp. Both the menu and config keys are required and
 * non-null. The menu array goes to a list adapter built for MenuItemResp, and the config object
 * goes to the CompanyConfigResp adapter Moshi supplies. Keys may arrive in any order, and the
 * object is built only after the whole JSON object has been read.
 */
package ru.selvotec.feature_companies_impl.companies.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.selvotec.core.data.entity.MenuItemResp
import ru.selvotec.feature_companies_impl.companies.data.model.CompanySettingsResp.CompanyConfigResp

public class CompanySettingsRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompanySettingsResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("menu", "config")

    /**
     * Types.newParameterizedType builds the List<MenuItemResp> type at runtime. That lets Moshi
     * return its collection adapter, which delegates each element to the MenuItemResp adapter.
     */
    private val menuAdapter: JsonAdapter<List<MenuItemResp>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MenuItemResp::class.java),
            emptySet(), "menu")

    private val configAdapter: JsonAdapter<CompanyConfigResp> =
            moshi.adapter(CompanyConfigResp::class.java, emptySet(), "config")

    public override fun fromJson(reader: JsonReader): CompanySettingsResp {
        var menu: List<MenuItemResp>? = null
        var config: CompanyConfigResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty menu array is valid and gives an empty list. Only an explicit null menu
                // or config throws.
                0 -> menu = menuAdapter.fromJson(reader) ?: throw Util.unexpectedNull("menu", "menu",
                        reader)
                1 -> config = configAdapter.fromJson(reader) ?: throw Util.unexpectedNull("config",
                        "config", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required key left unset after the loop throws missingProperty instead of producing a
        // partial object.
        return CompanySettingsResp(
            menu = menu ?: throw Util.missingProperty("menu", "menu", reader),
            config = config ?: throw Util.missingProperty("config", "config", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CompanySettingsResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("menu")
        menuAdapter.toJson(writer, value_.menu)
        writer.name("config")
        configAdapter.toJson(writer, value_.config)
        writer.endObject()
    }

    /**
     * The capacity 41 equals 21 + 19 + 1 characters for the prefix, "CompanySettingsResp" and the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CompanySettingsResp").append(')')
    }
}
