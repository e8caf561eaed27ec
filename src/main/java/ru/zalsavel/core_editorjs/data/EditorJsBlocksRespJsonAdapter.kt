/*
 * Reads and writes EditorJsBlocksResp as a JSON object whose single blocks key holds an array of
 * Editor.js blocks. Each element is converted by whatever EJBlock adapter Moshi supplies for the
 * list type. This class only handles the wrapping object and requires blocks to be present and
 * non-null.
 */
package ru.zalsavel.core_editorjs.data

import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import work.upstarts.editorjskit.models.EJBlock

class EditorJsBlocksRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EditorJsBlocksResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("blocks")

    /**
     * Built once per adapter instance from a parameterized List<EJBlock> type, so that Moshi
     * resolves the element adapter.
     */
    private val listOfEJBlockAdapter: JsonAdapter<List<EJBlock>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, EJBlock::class.java),
                emptySet(), "blocks")

    override fun toString(): String = "GeneratedJsonAdapter(EditorJsBlocksResp)"

    override fun fromJson(reader: JsonReader): EditorJsBlocksResp {
        var blocks: List<EJBlock>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull; this is a different error from the
                // missingProperty thrown after the loop when the key never appears.
                0 ->
                    blocks = listOfEJBlockAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blocks",
                        "blocks", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EditorJsBlocksResp(
            blocks = blocks ?: throw Util.missingProperty("blocks", "blocks", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: EditorJsBlocksResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("blocks")
        listOfEJBlockAdapter.toJson(writer, value_.blocks)
        writer.endObject()
    }
}
