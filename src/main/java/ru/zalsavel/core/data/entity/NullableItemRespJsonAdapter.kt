/*
 * Maps NullableItemResp to and from a one-key JSON object for a concrete T, using the single type
 * argument the caller passes to pick the child adapter. fromJson leaves item null when the key is
 * absent and skips every other key. toJson always emits the item key.
 */
package ru.zalsavel.core.data.entity

import java.lang.reflect.Type
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NullableItemRespJsonAdapter<T>(
    moshi: Moshi,
    types: Array<out Type>
) : JsonAdapter<NullableItemResp<T>>() {
    /**
     * Exactly one type argument is required; any other count throws IllegalArgumentException here.
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("item")

    private val nullableTNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(),
        "item")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("NullableItemResp").append(')')
    }

    /**
     * An explicit JSON null for item and a missing item key both produce item = null, so callers
     * cannot tell them apart.
     */
    override fun fromJson(reader: JsonReader): NullableItemResp<T> {
        var item: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> item = nullableTNullableAnyAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NullableItemResp(
            item = item
        )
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
