/*
 * Reads and writes the generic MetaWithData envelope, looking up adapters for its two type
 * parameters from the concrete types Moshi passes in. The constructor must receive exactly two
 * types, the first for meta and the second for data. Each field's value goes to the adapter found
 * for its type. Reading skips unknown keys, and writing emits only the keys meta and data.
 */
package ru.selvotec.core.data.entity

import go.MessageFormatter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal class MetaWithDataJsonAdapter<M, D>(moshi: Moshi, types: Array<out Type>) : JsonAdapter<MetaWithData<M, D>>() {
    private val options: JsonReader.Options
    private val nullableMNullableAnyAdapter: JsonAdapter<M>
    private val nullableDNullableAnyAdapter: JsonAdapter<D>
    
    init {
        // types[0] and types[1] are read below, so require throws IllegalArgumentException on any
        // other count before indexing.
        require(types.size == 2) {
            "TypeVariable mismatch: Expecting 2 types for generic type variables [M, D], but received ${types.size}"
        }
        options = JsonReader.Options.of("meta", "data")
        nullableMNullableAnyAdapter = moshi.adapter(types[0], emptySet(), "meta")
        nullableDNullableAnyAdapter = moshi.adapter(types[1], emptySet(), "data")
    }
    
    override fun toString(): String = MessageFormatter.buildString(34, "GeneratedJsonAdapter(MetaWithData)", "toString(...)")
    
    override fun fromJson(reader: JsonReader): MetaWithData<M, D> {
        var meta: M? = null
        var data: D? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> meta = nullableMNullableAnyAdapter.fromJson(reader)
                1 -> data = nullableDNullableAnyAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An absent "meta" or "data" key leaves that local null, and the unchecked cast passes it
        // through without any check.
        return MetaWithData(meta = meta as M, data = data as D)
    }
    
    override fun toJson(writer: JsonWriter, value_: MetaWithData<M, D>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("meta")
        nullableMNullableAnyAdapter.toJson(writer, value_.meta)
        writer.name("data")
        nullableDNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
