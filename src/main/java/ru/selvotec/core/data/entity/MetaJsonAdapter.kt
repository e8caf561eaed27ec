/*
 * Converts Meta to and from a JSON object with the keys response_type, last_page and total.
 * Reading walks the object once, matching each key against a prebuilt options table and passing
 * its value to a shared nullable String or Int adapter. Writing emits all three keys in a fixed
 * order and hands null values to those same adapters.
 */
package ru.selvotec.core.data.entity

import go.MessageFormatter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class MetaJsonAdapter(moshi: Moshi) : JsonAdapter<Meta>() {
    /**
     * Key order here fixes the indices 0, 1 and 2 that selectName returns and fromJson switches
     * on; reordering it would route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response_type", "last_page", "total")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "responseType")
    /**
     * One adapter serves both last_page and total, and javaObjectType requests the boxed Integer
     * so the value can be null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "lastPage")
    
    override fun toString(): String = MessageFormatter.buildString(26, "GeneratedJsonAdapter(Meta)", "toString(...)")
    
    override fun fromJson(reader: JsonReader): Meta {
        var responseType: String? = null
        var lastPage: Int? = null
        // A key missing from the JSON leaves its field null, and a repeated key keeps the last
        // value read.
        var total: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> responseType = nullableStringAdapter.fromJson(reader)
                1 -> lastPage = nullableIntAdapter.fromJson(reader)
                2 -> total = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Meta(responseType = responseType, lastPage = lastPage, total = total)
    }
    
    override fun toJson(writer: JsonWriter, value_: Meta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response_type")
        nullableStringAdapter.toJson(writer, value_.responseType)
        writer.name("last_page")
        nullableIntAdapter.toJson(writer, value_.lastPage)
        writer.name("total")
        nullableIntAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}
