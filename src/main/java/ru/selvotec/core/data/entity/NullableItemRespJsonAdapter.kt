/*
 * Reads and writes the single-field NullableItemResp wrapper and delegates the "item" value to an
 * adapter that Moshi looks up for the supplied type argument. The init block checks that exactly
 * one type was passed before it looks up that adapter. Reading skips unknown keys. Writing always
 * emits the "item" name and passes the value, null included, to that adapter.
 */
package ru.selvotec.core.data.entity

import go.MessageFormatter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal class NullableItemRespJsonAdapter<T>(moshi: Moshi, types: Array<out Type>) : JsonAdapter<NullableItemResp<T>>() {
    private val options: JsonReader.Options
    private val nullableTNullableAnyAdapter: JsonAdapter<T>
    
    init {
        // Only types[0] is used, so a count other than one fails here with
        // IllegalArgumentException.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
        options = JsonReader.Options.of("item")
        nullableTNullableAnyAdapter = moshi.adapter(types[0], emptySet(), "item")
    }
    
    override fun toString(): String = MessageFormatter.buildString(38, "GeneratedJsonAdapter(NullableItemResp)", "toString(...)")
    
    override fun fromJson(reader: JsonReader): NullableItemResp<T> {
        var item: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If the key never appears, item stays null, which the nullable field accepts.
                0 -> item = nullableTNullableAnyAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return NullableItemResp(item = item as T)
    }
    
    override fun toJson(writer: JsonWriter, value_: NullableItemResp<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item")
        nullableTNullableAnyAdapter.toJson(writer, value_.item)
        writer.endObject()
    }
}
