/*
 * Works like the company adapter, but for the template's group object: one required string id,
 * read regardless of where it appears, with every other key skipped.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.data.model

import go.MessageFormatter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

class TemplateRes_GroupResJsonAdapter(moshi: Moshi) : JsonAdapter<TemplateRes.GroupRes>() {

    /**
     * With only one name, selectName returns 0 for id and -1 for any other key.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): TemplateRes.GroupRes {
        reader.beginObject()
        var id: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An id that is present but null fails here, inside the loop. An id that is
                // missing fails after endObject, through missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            }
        }
        reader.endObject()
        return TemplateRes.GroupRes(
            id = id ?: throw Util.missingProperty("id", "id", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: TemplateRes.GroupRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys that were skipped on read are not restored on write.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = MessageFormatter.buildString(42, "GeneratedJsonAdapter(TemplateRes.GroupRes)", "toString(...)")
}
