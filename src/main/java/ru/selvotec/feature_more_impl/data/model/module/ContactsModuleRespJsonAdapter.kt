/*
 * Converts ContactsModuleResp to and from a JSON object with title, is_active and type. fromJson
 * loops over the keys and passes each known one through its adapter into a nullable local,
 * skipping the rest. After endObject it builds the object, throwing if is_active or type never
 * appeared. toJson writes the three keys back in the same order and uses the JSON name is_active,
 * not the Kotlin name.
 */
package ru.selvotec.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactsModuleRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContactsModuleResp>() {
    /**
     * Indices 0, 1 and 2 match the when branches in fromJson; any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type")

    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "title")

    /**
     * In Kotlin, Boolean::class.java is the primitive boolean class, so Moshi supplies its
     * primitive boolean adapter.
     */
    private val isActiveAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isActive")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    override fun fromJson(reader: JsonReader): ContactsModuleResp {
        var title: String? = null
        var isActive: Boolean? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Title is optional: a null or absent title stays null.
                0 -> title = titleAdapter.fromJson(reader)
                1 -> isActive = isActiveAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
                        "is_active", reader)
                2 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both key and value keeps the reader aligned, so extra server fields
                    // do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"type":"t","is_active":false,"x":1} gives title=null, isActive=false,
        // type="t". Key order does not matter and x is skipped.
        return ContactsModuleResp(
                title = title,
                isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContactsModuleResp?) {
        // A null value cannot be written here; callers use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("is_active")
        isActiveAdapter.toJson(writer, value_.isActive)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    /**
     * Capacity 40 = 21 for the prefix + 18 for "ContactsModuleResp" + 1.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(")
        append("ContactsModuleResp")
        append(')')
    }
}
