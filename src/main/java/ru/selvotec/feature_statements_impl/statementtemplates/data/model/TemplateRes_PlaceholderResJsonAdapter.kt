/*
 * Converts one entry of a template's placeholders list, an object whose four known keys are all
 * optional strings. Unlike the other template adapters, it has no required field. So fromJson
 * never raises a missing-property error, and an empty object gives a placeholder with every field
 * null.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.data.model

import go.MessageFormatter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

class TemplateRes_PlaceholderResJsonAdapter(moshi: Moshi) : JsonAdapter<TemplateRes.PlaceholderRes>() {

    /**
     * The index order here drives the when branches: code is 0, description 1, title 2 and type 3.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "description",
        "title",
        "type",
    )

    /**
     * One String adapter serves all four keys, and its results are stored without null checks.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): TemplateRes.PlaceholderRes {
        reader.beginObject()
        var code: String? = null
        var description: String? = null
        var title: String? = null
        var type: String? = null
        while (reader.hasNext()) {
            // Example: {"type": "date", "x": 1} sets type, skips x, and leaves code, description
            // and title null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> code = stringAdapter.fromJson(reader)
                1 -> description = stringAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> type = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return TemplateRes.PlaceholderRes(
            code = code,
            description = description,
            title = title,
            type = type,
        )
    }

    override fun toJson(writer: JsonWriter, value: TemplateRes.PlaceholderRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as in options.
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = MessageFormatter.buildString(48, "GeneratedJsonAdapter(TemplateRes.PlaceholderRes)", "toString(...)")
}
