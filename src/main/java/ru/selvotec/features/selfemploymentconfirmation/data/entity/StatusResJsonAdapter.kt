/*
 * Converts StatusRes to and from a JSON object. The type and short_title fields must be non-null
 * strings, while detail may be null or absent. One string adapter serves both required fields and
 * a second adapter serves detail. fromJson collects the values by option index, skips unknown keys
 * and then builds the object. toJson writes type, short_title and detail in that order.
 */
package ru.selvotec.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

class StatusResJsonAdapter(moshi: Moshi) : JsonAdapter<StatusRes>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "short_title", "detail")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type"
    )

    /**
     * This uses the same String lookup as stringAdapter, but it is typed as nullable so a JSON
     * null for detail is kept instead of rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "detail"
    )

    override fun fromJson(reader: JsonReader): StatusRes {
        reader.beginObject()
        var type: String? = null
        var shotTitle: String? = null
        var detail: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                // Error messages name both the Kotlin property, shotTitle, and the JSON key,
                // short_title, so a failure can be traced from either side.
                1 -> shotTitle = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("shotTitle", "short_title", reader)
                // There is no null check in this branch, so detail stays null when its key holds
                // null or never appears.
                2 -> detail = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return StatusRes(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            shotTitle = shotTitle ?: throw Util.missingProperty("shotTitle", "short_title", reader),
            detail = detail,
        )
    }

    override fun toJson(writer: JsonWriter, value: StatusRes?): Unit {
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("short_title")
        stringAdapter.toJson(writer, value.shotTitle)
        writer.name("detail")
        nullableStringAdapter.toJson(writer, value.detail)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StatusRes)"
}
