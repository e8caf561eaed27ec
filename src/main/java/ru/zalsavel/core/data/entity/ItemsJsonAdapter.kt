/*
 * Converts Items<T> to and from a JSON object with optional meta, items and data keys. The list
 * adapter is built from List parameterized with the single type in types, so parsing each element
 * is left to whatever adapter Moshi has for T. Unlike the other adapters in this package, fromJson
 * never throws for a missing or null key; it just leaves that field null.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class ItemsJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<Items<T>>() {
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("meta", "items", "data")

    private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter<Meta?>(Meta::class.java,
            emptySet(), "meta")

    /**
     * For Items<String> this asks Moshi for a List<String> adapter. A JSON null list yields null,
     * not an empty list.
     */
    private val nullableListOfTNullableAnyAdapter: JsonAdapter<List<T>?> =
            moshi.adapter<List<T>?>(Types.newParameterizedType(List::class.java, types[0]),
            emptySet(), "items")

    private val nullableRequestDataAdapter: JsonAdapter<RequestData?> =
            moshi.adapter<RequestData?>(RequestData::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): Items<T> {
        var meta: Meta? = null
        var items: List<T>? = null
        var data: RequestData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> meta = nullableMetaAdapter.fromJson(reader)
                1 -> items = nullableListOfTNullableAnyAdapter.fromJson(reader)
                2 -> data = nullableRequestDataAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"items":[]} gives meta null, items an empty list and data null.
        return Items(
                meta,
                items,
                data,
        )
    }

    override fun toJson(writer: JsonWriter, value_: Items<T>?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value_.meta)
        // Null fields go through null-safe adapters, so whether the key then appears with a null
        // value depends on the writer's serializeNulls setting.
        writer.name("items")
        nullableListOfTNullableAnyAdapter.toJson(writer, value_.items)
        writer.name("data")
        nullableRequestDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Items)"
}
