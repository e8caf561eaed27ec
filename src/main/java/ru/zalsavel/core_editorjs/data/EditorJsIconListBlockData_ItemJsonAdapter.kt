/*
 * Converts one icon list item to and from a JSON object with icon and title strings. Both keys are
 * required: fromJson gathers them in nullable local variables while it walks the object, then
 * fails with missingProperty for an absent key or unexpectedNull for an explicit null. A single
 * String adapter serves both fields.
 */
package ru.zalsavel.core_editorjs.data

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class EditorJsIconListBlockData_ItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EditorJsIconListBlockData.Item>() {
    /**
     * Index 0 is icon and index 1 is title; if this order changes, the when branches must change
     * to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "title")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "icon")

    override fun toString(): String = "GeneratedJsonAdapter(EditorJsIconListBlockData.Item)"

    override fun fromJson(reader: JsonReader): EditorJsIconListBlockData.Item {
        var icon: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
                        reader)
                1 ->
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The input {"icon":"star"} reaches this point with title null, so construction throws
        // missingProperty naming title.
        return EditorJsIconListBlockData.Item(
                icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: EditorJsIconListBlockData.Item?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are always written in the fixed order icon then title, whatever order the input
        // had.
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
