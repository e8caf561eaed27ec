/*
 * Converts Item<T> to and from a JSON object with a single item key. The adapter for T comes from
 * the Moshi instance, using the type passed in types. fromJson requires the key and a non-null
 * value, and toJson writes the key with T's adapter.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class ItemJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<Item<T>>() {
    /**
     * types holds the actual type argument for T, so for Item<String> it is [String]. Any other
     * count fails here, before any adapter is built.
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("item")

    private val tNullableAnyAdapter: JsonAdapter<T> = moshi.adapter<T>(types[0],
            emptySet(), "item")

    override fun fromJson(reader: JsonReader): Item<T> {
        var item: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for item throws, so after parsing the value is never null.
                0 -> item = tNullableAnyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("item", "item", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Item(
                item ?: throw Util.missingProperty("item", "item", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Item<T>?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("item")
        tNullableAnyAdapter.toJson(writer, value_.item)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Item)"
}
