/*
 * Reads and writes MetaWithData for concrete type arguments. The caller supplies the types for M
 * and D, in that order, and one child adapter is resolved for each. fromJson fills meta and data
 * from the matching keys and ignores all others. toJson always writes both keys.
 */
package ru.zalsavel.core.data.entity

import java.lang.reflect.Type
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MetaWithDataJsonAdapter<M, D>(
    moshi: Moshi,
    types: Array<out Type>
) : JsonAdapter<MetaWithData<M, D>>() {
    /**
     * Fails with IllegalArgumentException before any adapter lookup if the count is not exactly
     * two, since types[0] and types[1] are indexed below.
     */
    init {
        require(types.size == 2) {
            "TypeVariable mismatch: Expecting 2 types for generic type variables [M, D], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("meta", "data")

    /**
     * For MetaWithData<Meta, X>, types[0] is Meta, so this resolves to MetaJsonAdapter.
     */
    private val nullableMNullableAnyAdapter: JsonAdapter<M?> = moshi.adapter(types[0], emptySet(),
        "meta")

    private val nullableDNullableAnyAdapter: JsonAdapter<D?> = moshi.adapter(types[1], emptySet(),
        "data")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("MetaWithData").append(')')
    }

    override fun fromJson(reader: JsonReader): MetaWithData<M, D> {
        var meta: M? = null
        var data: D? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> meta = nullableMNullableAnyAdapter.fromJson(reader)
                1 -> data = nullableDNullableAnyAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MetaWithData(
            meta = meta,
            data = data
        )
    }

    /**
     * A null envelope is rejected, but a null meta or data inside it is handed on to the child
     * adapters.
     */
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
