/*
 * Converts between DictionaryResp and a JSON object with the required keys "name", "title" and
 * "options". The options list is read and written through a Moshi adapter for
 * List<DictionaryOptionResp>, so each element goes through that element type's own adapter.
 * fromJson tolerates any key order and unknown keys but rejects missing or null values for all
 * three keys. toJson emits the keys in declaration order.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class DictionaryRespJsonAdapter(moshi: Moshi) : JsonAdapter<DictionaryResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "title", "options")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Types.newParameterizedType keeps the element type, which a plain List class token would
     * lose.
     */
    private val listOfDictionaryOptionRespAdapter: JsonAdapter<List<DictionaryOptionResp>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DictionaryOptionResp::class.java
            ), emptySet(), "options"
        )

    override fun toString(): String = "GeneratedJsonAdapter(DictionaryResp)"

    override fun fromJson(reader: JsonReader): DictionaryResp {
        reader.beginObject()
        var name: String? = null
        var title: String? = null
        // This local shadows the options field, which is why selectName below refers to
        // this.options.
        var options: List<DictionaryOptionResp>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "title",
                    "title",
                    reader
                )
                // An empty array is accepted and yields an empty list; only a JSON null or a
                // missing key is an error.
                2 -> options = listOfDictionaryOptionRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "options_",
                    "options",
                    reader
                )
            }
        }
        reader.endObject()
        return DictionaryResp(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            options = options ?: throw Util.missingProperty("options_", "options", reader)
        )
    }

    /**
     * Writes name, then title, then options, with each option nested as its own object by the
     * element adapter.
     */
    override fun toJson(writer: JsonWriter, value_: DictionaryResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("options")
        listOfDictionaryOptionRespAdapter.toJson(writer, value_.options)
        writer.endObject()
    }
}
