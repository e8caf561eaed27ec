/*
 * Converts EditorJsIconListBlockData to and from a JSON object with one items array, and hands
 * each element to the Item adapter that Moshi resolves. Unknown keys are skipped, and if the items
 * key repeats, the last value read is kept.
 */
package ru.zalsavel.core_editorjs.data

import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class EditorJsIconListBlockDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EditorJsIconListBlockData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * The parameterized List of Item type lets Moshi build a list adapter around the adapter for
     * the Item element.
     */
    private val listOfItemAdapter: JsonAdapter<List<EditorJsIconListBlockData.Item>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, EditorJsIconListBlockData.Item::class.java), emptySet(),
                    "items")

    override fun toString(): String = "GeneratedJsonAdapter(EditorJsIconListBlockData)"

    override fun fromJson(reader: JsonReader): EditorJsIconListBlockData {
        var items: List<EditorJsIconListBlockData.Item>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {"items": null} this throws unexpectedNull; for {} the loop ends with items
                // still null and missingProperty is thrown below, while [] gives an empty list.
                0 ->
                    items = listOfItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
                            "items", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EditorJsIconListBlockData(
                items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: EditorJsIconListBlockData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfItemAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
