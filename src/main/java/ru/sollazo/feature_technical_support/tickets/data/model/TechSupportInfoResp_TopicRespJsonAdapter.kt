/*
 * Maps the theme_id, theme_name and default_message JSON fields to TopicResp and back, and is used
 * for each element of the themes list. fromJson reads keys in any order, skips unknown ones and
 * keeps the last value of a repeated key. It throws when theme_id is missing or null, while the
 * other two fields may be absent. toJson writes all three names for a non-null value.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class TechSupportInfoResp_TopicRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<TechSupportInfoResp.TopicResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("theme_id", "theme_name", "default_message")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): TechSupportInfoResp.TopicResp {
        var id: String? = null
        var name: String? = null
        var welcomeText: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        // Example: {"theme_id":null,"theme_name":"x"} stops here with an
                        // unexpected-null error naming id and theme_id.
                        throw Util.unexpectedNull("id", "theme_id", reader)
                    }
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                }

                2 -> {
                    welcomeText = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    // -1 means the name is not in options; selectName has not consumed it, so
                    // skipName must come before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point with no theme_id key at all throws the missing-property error
        // instead.
        return TechSupportInfoResp.TopicResp(
            id ?: throw Util.missingProperty("id", "theme_id", reader), name,
            welcomeText
        )
    }

    override fun toJson(writer: JsonWriter, value: TechSupportInfoResp.TopicResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("theme_id")
        idAdapter.toJson(writer, value.id)
        writer.name("theme_name")
        stringAdapter.toJson(writer, value.name)
        writer.name("default_message")
        stringAdapter.toJson(writer, value.welcomeText)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TechSupportInfoResp.TopicResp)".toString()
    }
}
