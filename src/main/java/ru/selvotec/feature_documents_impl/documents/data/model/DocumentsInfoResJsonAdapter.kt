/*
 * Reads and writes the JSON object {"counts": ...} as DocumentsInfoRes, handing the nested value
 * to the CountsRes adapter that Moshi supplies. fromJson keeps the last counts value seen and
 * skips other keys. It checks that counts is present only after endObject. So an absent key fails
 * with missingProperty, while an explicit null fails earlier with unexpectedNull.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DocumentsInfoResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DocumentsInfoRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("counts")

    private val countsAdapter: JsonAdapter<CountsRes> = moshi.adapter(
        CountsRes::class.java,
        emptySet(),
        "counts",
    )

    override fun fromJson(reader: JsonReader): DocumentsInfoRes {
        var counts: CountsRes? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "counts" and -1 for any other key without consuming it,
            // which is why the -1 branch calls skipName before skipValue.
            when (reader.selectName(options)) {
                0 -> counts = countsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("counts", "counts", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DocumentsInfoRes(
            counts = counts ?: throw Util.missingProperty("counts", "counts", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: DocumentsInfoRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("counts")
        countsAdapter.toJson(writer, value.counts)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DocumentsInfoRes)"
}
