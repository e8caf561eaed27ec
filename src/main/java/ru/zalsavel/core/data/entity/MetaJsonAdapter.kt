/*
 * Converts Meta to and from a JSON object with Moshi. fromJson walks the object's keys once,
 * matches each against options, and passes the value to the shared nullable String or Int adapter.
 * It then builds Meta from whatever was seen. toJson writes all four keys in a fixed order, and
 * both child adapters are resolved from the Moshi instance once, at construction.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Meta>() {
    /**
     * Key order here fixes the indexes returned by selectName in fromJson, so reordering it means
     * renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response_type", "current_page",
        "last_page", "total")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "responseType")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "currentPage")

    /**
     * Capacity 26 is the exact length of the resulting label, 21 characters of prefix plus Meta
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Meta").append(')')
    }

    override fun fromJson(reader: JsonReader): Meta {
        var responseType: String? = null
        var currentPage: Int? = null
        var lastPage: Int? = null
        var total: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys (-1) are skipped with their values, missing keys leave the field null,
            // and a repeated key overwrites the earlier value; e.g. {"current_page":2,"x":1}
            // yields Meta(null, 2, null, null).
            when (reader.selectName(options)) {
                0 -> responseType = nullableStringAdapter.fromJson(reader)
                1 -> currentPage = nullableIntAdapter.fromJson(reader)
                2 -> lastPage = nullableIntAdapter.fromJson(reader)
                3 -> total = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Meta(
            responseType = responseType,
            currentPage = currentPage,
            lastPage = lastPage,
            total = total
        )
    }

    override fun toJson(writer: JsonWriter, value_: Meta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response_type")
        nullableStringAdapter.toJson(writer, value_.responseType)
        writer.name("current_page")
        nullableIntAdapter.toJson(writer, value_.currentPage)
        writer.name("last_page")
        nullableIntAdapter.toJson(writer, value_.lastPage)
        writer.name("total")
        nullableIntAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}
