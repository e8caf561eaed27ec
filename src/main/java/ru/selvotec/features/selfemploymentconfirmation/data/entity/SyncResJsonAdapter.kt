/*
 * Converts SyncRes to and from a JSON object with a single required boolean key, in_process.
 * fromJson keeps the last in_process value it sees and skips any other key. It throws if
 * in_process was never read. toJson writes only that one key.
 */
package ru.selvotec.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

class SyncResJsonAdapter(moshi: Moshi) : JsonAdapter<SyncRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("in_process")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "inProcess"
    )

    override fun fromJson(reader: JsonReader): SyncRes {
        reader.beginObject()
        var inProcess: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for in_process fails here immediately instead of becoming false.
                0 -> inProcess = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("inProcess", "in_process", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An absent key is not defaulted either, so an empty object such as {} throws at this
        // point.
        return SyncRes(
            inProcess = inProcess
                ?: throw Util.missingProperty("inProcess", "in_process", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SyncRes?): Unit {
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("in_process")
        booleanAdapter.toJson(writer, value.inProcess)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SyncRes)"
}
