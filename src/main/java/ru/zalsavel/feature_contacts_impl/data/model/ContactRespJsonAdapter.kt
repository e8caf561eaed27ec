/*
 * Reads and writes ContactResp as JSON with Moshi. fromJson walks the object once, matching each
 * key by its index in options and skipping unknown keys. If a key repeats, the last value wins. It
 * fails if title or link is null or absent. toJson writes icon, title and link in that fixed
 * order, and it refuses a null value.
 */
package ru.zalsavel.feature_contacts_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import ru.zalsavel.core.data.entity.IconResp

class ContactRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContactResp>() {
    /**
     * Indices 0, 1 and 2 here are the cases matched in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "title", "link")

    private val nullableIconRespAdapter: JsonAdapter<IconResp?> =
        moshi.adapter(IconResp::class.java, emptySet(), "icon")

    /**
     * One String adapter serves both title and link. The "title" argument is only its label.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): ContactResp {
        var icon: IconResp? = null
        var title: String? = null
        var link: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> icon = nullableIconRespAdapter.fromJson(reader)
                // An explicit null fails here with unexpectedNull, before the missing-key check
                // below.
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "title", "title", reader
                )
                2 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "link", "link", reader
                )
                -1 -> {
                    // selectName returns -1 for an unknown key, so both the name and its value
                    // must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"title":"A"} reaches this point with link still null and throws
        // missingProperty for link.
        return ContactResp(
            icon = icon,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            link = link ?: throw Util.missingProperty("link", "link", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContactResp?) {
        // Null is rejected here. Callers that need null handling wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        nullableIconRespAdapter.toJson(writer, value.icon)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ContactResp)"
}
