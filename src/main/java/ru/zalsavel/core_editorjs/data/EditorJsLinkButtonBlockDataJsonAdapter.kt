/*
 * Converts between JSON objects keyed "id", "text" and "link" and EditorJsLinkButtonBlockData with
 * Moshi. fromJson requires text and leaves id and link null when absent; toJson always writes all
 * three keys. One nullable String adapter serves both id and link.
 */
package ru.zalsavel.core_editorjs.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EditorJsLinkButtonBlockDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EditorJsLinkButtonBlockData>() {
    /**
     * The key order fixes the indexes 0, 1 and 2 that selectName returns and that fromJson
     * branches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "text",
        "link"
    )

    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val textAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")

    override fun fromJson(reader: JsonReader): EditorJsLinkButtonBlockData {
        var id: String? = null
        var text: String? = null
        var link: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader)
                // A JSON null for text fails here. An absent text key fails later, when the object
                // is built.
                1 -> text = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "text", "text", reader
                )
                2 -> link = idAdapter.fromJson(reader)
                else -> {
                    // Unknown keys are skipped together with their values, so the reader stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EditorJsLinkButtonBlockData(
            id = id,
            text = text ?: throw Util.missingProperty("text", "text", reader),
            link = link)
    }

    override fun toJson(writer: JsonWriter, value: EditorJsLinkButtonBlockData?) {
        // Null input is rejected. Wrapping this adapter with nullSafe() lets it write JSON null
        // instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("text")
        textAdapter.toJson(writer, value.text)
        writer.name("link")
        idAdapter.toJson(writer, value.link)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EditorJsLinkButtonBlockData)"
}
