/*
 * Converts PositionRes to and from a JSON object with the keys id and name, using one shared
 * nullable String adapter for both. Reading skips unrecognised keys and leaves any missing key
 * null. Writing always emits both keys in the order id, then name.
 */
package ru.selvotec.core.data.entity

import go.MessageFormatter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PositionResJsonAdapter(moshi: Moshi) : JsonAdapter<PositionRes>() {
    /**
     * Index 0 maps to id and index 1 to name in the when below, so the two must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")
    /**
     * A single adapter covers both fields because both are nullable Strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    
    override fun toString(): String = MessageFormatter.buildString(33, "GeneratedJsonAdapter(PositionRes)", "toString(...)")
    
    override fun fromJson(reader: JsonReader): PositionRes {
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PositionRes(id = id, name = name)
    }
    
    override fun toJson(writer: JsonWriter, value_: PositionRes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
