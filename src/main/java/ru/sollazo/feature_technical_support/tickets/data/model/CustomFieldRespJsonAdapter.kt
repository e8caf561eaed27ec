/*
 * Reads and writes CustomFieldResp by hand, mapping the JSON names field_id, title and field_type
 * to its properties. fromJson walks the object once and keeps the last value seen for each known
 * key. It then builds the result and fails unless an id was found; toJson writes the same three
 * names back.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class CustomFieldRespJsonAdapter(moshi: Moshi) : JsonAdapter<CustomFieldResp>() {
    /**
     * The index of each name here is the branch number selectName returns in fromJson, so this
     * order must match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("field_id", "title", "field_type")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Shared by title and type, which both accept JSON null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): CustomFieldResp {
        var id: String? = null
        var title: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        // A JSON null under field_id is rejected at once rather than being left
                        // for the missing-property check at the end.
                        throw Util.unexpectedNull("id", "field_id", reader)
                    }
                }

                1 -> {
                    title = stringAdapter.fromJson(reader)
                }

                2 -> {
                    type = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    // selectName returns -1 without consuming the name, so the name is skipped
                    // explicitly before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CustomFieldResp(id ?: throw Util.missingProperty("id", "field_id", reader), title, type)
    }

    override fun toJson(writer: JsonWriter, value: CustomFieldResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("field_id")
        idAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("field_type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CustomFieldResp)".toString()
    }
}
