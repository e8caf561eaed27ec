/*
 * Converts ContactResp to and from a JSON object with Moshi. fromJson walks the object's keys and
 * matches each one by its position in options. It keeps each value in a local variable, skips
 * unknown keys together with their values, and builds the object only after endObject. It fails if
 * title or link is absent or null, while a missing icon stays null. toJson writes the three names
 * in a fixed order, and a single String adapter serves both title and link.
 */
package ru.selvotec.feature_contacts.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.selvotec.core.data.entity.IconResp

internal class ContactRespJsonAdapter(moshi: Moshi) : JsonAdapter<ContactResp>() {
    /**
     * Order matters: the indices 0, 1 and 2 returned by selectName map to icon, title and link in
     * the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "title", "link")

    private val iconAdapter: JsonAdapter<IconResp?> = moshi.adapter(IconResp::class.java,
        emptySet(), "icon")

    /**
     * Also used for link at both read and write time, since both fields are non-null Strings.
     */
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    override fun toString(): String = "GeneratedJsonAdapter(ContactResp)"

    override fun fromJson(reader: JsonReader): ContactResp {
        reader.beginObject()
        var _icon: IconResp? = null

        var _title: String? = null

        var _link: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _icon = iconAdapter.fromJson(reader)
                }
                1 -> {
                    // A JSON null for title fails here at once, rather than being stored and
                    // reported later as missing.
                    _title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                2 -> {
                    _link = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
                }
                -1 -> {
                    // Index -1 means an unknown name; skipping both the name and its value keeps
                    // the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction waits until the whole object is consumed, so key order in the JSON does not
        // matter; a title or link that never appeared throws missingProperty here.
        return ContactResp(
            icon = _icon,
            title = _title ?: throw Util.missingProperty("title", "title", reader),
            link = _link ?: throw Util.missingProperty("link", "link", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContactResp?) {
        // This adapter rejects a null value itself; callers that need nulls must wrap it with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        iconAdapter.toJson(writer, value_.icon)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("link")
        titleAdapter.toJson(writer, value_.link)
        writer.endObject()
    }
}
