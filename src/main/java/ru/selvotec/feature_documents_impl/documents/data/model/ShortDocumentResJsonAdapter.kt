/*
 * Parses and writes ShortDocumentRes objects, whose four fields are all non-null strings. One
 * String adapter serves every field. fromJson fills a local variable for each recognised key and
 * throws as soon as any of them is JSON null. After endObject it throws for the first absent
 * field, checked in the order name, file, hash, createdAt. toJson writes the keys in that same
 * order.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ShortDocumentResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShortDocumentRes>() {
    /**
     * Each key's position in this list is the index that selectName returns, so reordering keys
     * means renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "file",
        "hash",
        "created_at",
    )

    /**
     * Shared by all four fields because each is a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): ShortDocumentRes {
        var name: String? = null
        var file: String? = null
        var hash: String? = null
        var createdAt: String? = null

        reader.beginObject()
        // Duplicate keys are not rejected: a repeated key overwrites the earlier value, so
        // {"name":"a","name":"b"} yields name "b".
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)

                1 -> file = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("file_", "file", reader)

                2 -> hash = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hash", "hash", reader)

                3 -> createdAt = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("createdAt", "created_at", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"name":"a","file":"f","hash":"h"} gets through the loop but fails here on
        // createdAt, the only field never set.
        return ShortDocumentRes(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            file = file ?: throw Util.missingProperty("file_", "file", reader),
            hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ShortDocumentRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("file")
        stringAdapter.toJson(writer, value.file)
        writer.name("hash")
        stringAdapter.toJson(writer, value.hash)
        writer.name("created_at")
        stringAdapter.toJson(writer, value.createdAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ShortDocumentRes)"
}
