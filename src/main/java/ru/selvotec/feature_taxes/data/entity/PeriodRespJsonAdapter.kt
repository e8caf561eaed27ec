/*
 * Converts JSON objects holding the string fields value and title into PeriodResp and back, using
 * Moshi's streaming reader and writer. One String adapter serves both fields, and the Options
 * table fixes the name-to-index mapping that the read branches depend on. Reading stores fields in
 * nullable locals in whatever key order they arrive, and only after the object closes does it
 * check that both appeared.
 */
package ru.selvotec.feature_taxes.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PeriodRespJsonAdapter(moshi: Moshi) : JsonAdapter<PeriodResp>() {
    /**
     * Index order here must match the branches in fromJson: 0 is value, 1 is title.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value", "title")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): PeriodResp {
        var value: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"title":"Q1","x":5,"value":"q1"} selects 1, then -1 (skipped), then 0, and
            // yields PeriodResp(value="q1", title="Q1").
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, and a repeated key overwrites the earlier
                // value.
                0 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "value__",
                    "value",
                    reader
                )

                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "title",
                    "title",
                    reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PeriodResp(
            value = value ?: throw Util.missingProperty("value__", "value", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PeriodResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("PeriodResp").append(')')
    }
}
