/*
 * Converts between DictionaryOptionResp and a JSON object with the required string keys "value"
 * and "title", sharing one string adapter for both. fromJson accepts the keys in any order, skips
 * unknown ones and builds the object once the reader has closed it. toJson writes value before
 * title.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class DictionaryOptionRespJsonAdapter(moshi: Moshi) : JsonAdapter<DictionaryOptionResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value", "title")

    /**
     * Although this is typed as non-null, fromJson can still return null for a JSON null, and the
     * elvis checks below turn that into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    override fun toString(): String = "GeneratedJsonAdapter(DictionaryOptionResp)"

    override fun fromJson(reader: JsonReader): DictionaryOptionResp {
        reader.beginObject()
        var value: String? = null
        var title: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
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
            }
        }
        reader.endObject()
        // Reaching this point with a key never seen fails; for example, {"value":"a"} throws a
        // missing-property error for title.
        return DictionaryOptionResp(
            value = value ?: throw Util.missingProperty("value__", "value", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    /**
     * A null argument is rejected, so callers that want null output must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DictionaryOptionResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
