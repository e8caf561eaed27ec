/*
 * Converts CompetitionModuleResp to and from JSON through Moshi. fromJson reads the object in one
 * pass, decoding each key into a local variable, then requires all five fields after endObject and
 * builds the object. toJson writes the same five keys in fixed order. One String adapter field
 * handles title, type and icon, and buttonRespAdapter handles the nested button object.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CompetitionModuleRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompetitionModuleResp>() {

    /**
     * The indexes 0 to 4 that selectName returns follow this key order, so this list and the when
     * branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "is_active",
        "type",
        "icon",
        "button"
    )

    /**
     * Though named nullable, this field is typed String, and every use below throws on a null
     * result, so title, type and icon all reject JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isActive"
    )

    /**
     * Nested button objects go through the adapter Moshi resolves for ButtonResp, which enforces
     * its own required text and deep_link.
     */
    private val buttonRespAdapter: JsonAdapter<CompetitionModuleResp.ButtonResp> = moshi.adapter(
        CompetitionModuleResp.ButtonResp::class.java,
        emptySet(),
        "button"
    )

    override fun fromJson(reader: JsonReader): CompetitionModuleResp? {
        reader.beginObject()
        var title: String? = null
        var isActive: Boolean? = null
        var type: String? = null
        var icon: String? = null
        var button: CompetitionModuleResp.ButtonResp? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Every key here is required: a JSON null fails immediately with unexpectedNull,
                // which names both the property and the JSON key, for example isActive and
                // is_active.
                0 -> title = nullableStringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("title", "title", reader)
                1 -> isActive = booleanAdapter.fromJson(reader)
                    ?: throw unexpectedNull("isActive", "is_active", reader)
                2 -> type = nullableStringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("type", "type", reader)
                3 -> icon = nullableStringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("icon", "icon", reader)
                4 -> button = buttonRespAdapter.fromJson(reader)
                    ?: throw unexpectedNull("button", "button", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // missingProperty fires only for keys never seen, because null values were already
        // rejected inside the loop.
        return CompetitionModuleResp(
            title = title ?: throw missingProperty("title", "title", reader),
            isActive = isActive ?: throw missingProperty("isActive", "is_active", reader),
            type = type ?: throw missingProperty("type", "type", reader),
            icon = icon ?: throw missingProperty("icon", "icon", reader),
            button = button ?: throw missingProperty("button", "button", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CompetitionModuleResp?) {
        // Null input throws rather than writing JSON null; wrap the adapter with nullSafe() when
        // null must be allowed.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("title")
            nullableStringAdapter.toJson(writer, value_.title)
            writer.name("is_active")
            booleanAdapter.toJson(writer, value_.isActive)
            writer.name("type")
            nullableStringAdapter.toJson(writer, value_.type)
            writer.name("icon")
            nullableStringAdapter.toJson(writer, value_.icon)
            writer.name("button")
            buttonRespAdapter.toJson(writer, value_.button)
            writer.endObject()
        }
    }

    override fun toString(): String {
        val sb = StringBuilder("GeneratedJsonAdapter(")
        sb.append("CompetitionModuleResp")
        sb.append(')')
        return sb.toString()
    }
}
