/*
 * Converts between MoreModulesResp and a JSON object with one required "modules" array. fromJson
 * walks the object's keys and hands the array to a list adapter taken from the given Moshi
 * instance. It skips every other key and builds the response only after endObject. toJson writes
 * the same single key back. The ModuleResp element adapter is looked up in that Moshi instance
 * once, when this adapter is constructed.
 */
package ru.selvotec.feature_more_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import modules.ModuleResp

class MoreModulesRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MoreModulesResp>() {
    /**
     * selectName returns 0 for "modules" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("modules")
    private val modulesAdapter: JsonAdapter<List<ModuleResp>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ModuleResp::class.java,
            ),
            emptySet(),
            "modules",
        )

    override fun fromJson(reader: JsonReader): MoreModulesResp {
        // Stays null until the key is seen; if the key repeats, the later list overwrites the
        // earlier one.
        var modules: List<ModuleResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for the array is rejected here and does not become an empty list.
                0 -> modules = modulesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "modules", "modules", reader
                )

                -1 -> {
                    // Both skips are needed: skipName consumes the unknown key and skipValue its
                    // whole value, however nested, so the loop stays on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {} throws missingProperty, while {"modules":[]} gives an empty list.
        return MoreModulesResp(
            modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MoreModulesResp?) {
        // Null responses must be handled by a nullSafe() wrapper, not here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("modules")
        modulesAdapter.toJson(writer, value_.modules)
        writer.endObject()
    }

    /**
     * Capacity 37 is the exact length: 21 for "GeneratedJsonAdapter(", 15 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("MoreModulesResp")
        append(')')
    }
}
