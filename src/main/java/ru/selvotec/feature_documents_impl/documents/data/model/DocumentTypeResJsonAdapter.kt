/*
 * Converts between DocumentTypeRes values and JSON objects with keys "id" and "name", using Moshi.
 * fromJson reads the object's pairs one at a time, matches each key against options, and passes
 * the value to a String adapter; it builds the result only after endObject. toJson writes both
 * keys in a fixed order. If id is explicitly null or absent, parsing fails; name may be null or
 * missing.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DocumentTypeResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DocumentTypeRes>() {
    /**
     * Branch indices in fromJson follow this order: "id" is 0 and "name" is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "id",
    )

    private val nameAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): DocumentTypeRes {
        var id: String? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"id":"7","x":1} gives id "7", skips "x" as -1, and leaves name null.
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )

                1 -> name = nameAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DocumentTypeRes(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
        )
    }

    override fun toJson(writer: JsonWriter, value: DocumentTypeRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DocumentTypeRes)"
}
