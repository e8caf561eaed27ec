/*
 * Converts HomeItemRes to and from a JSON object with one required "modules" key. The array itself
 * is handed to a Moshi adapter for List<ModuleItem>, which is built once in the constructor and
 * reused. Reading fills a local variable and constructs the object only after endObject, while
 * writing emits the same single key.
 */
package ru.selvotec.features.main.tabs.home.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.selvotec.core.data.entity.ModuleItem

public class HomeItemResJsonAdapter(
    moshi: Moshi
): JsonAdapter<HomeItemRes>() {
    /**
     * selectName returns index 0 for "modules" and -1 for any other key, which matches the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("modules")

    private val modulesAdapter: JsonAdapter<List<ModuleItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModuleItem::class.java),
        emptySet(), "modules")

    public override fun fromJson(reader: JsonReader): HomeItemRes {
        var modules: List<ModuleItem>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> modules = modulesAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("modules", "modules", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is checked only after endObject, so an object with no "modules" key fails here with
        // the reader's path in the message.
        return HomeItemRes(
            modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: HomeItemRes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("modules")
        modulesAdapter.toJson(writer, value_.modules)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact output length: 21 for "GeneratedJsonAdapter(", 11 for
     * "HomeItemRes", and 1 for ")".
     */
    public override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("HomeItemRes").append(')')
        }
}
