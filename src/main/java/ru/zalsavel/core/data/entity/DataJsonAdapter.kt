/*
 * Unwraps and wraps the generic Data envelope, resolving the payload adapter from the single type
 * argument passed in. fromJson skips every key except "data" and requires that key to be present
 * and non-null. toJson writes only that one key.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Type

class DataJsonAdapter<T>(moshi: Moshi, types: Array<out Type>) : JsonAdapter<Data<T>>() {
    init {
        // types carries the concrete argument for T, for example one element for
        // Data<List<DictionaryResp>>, and any other count makes construction fail.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val tNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(Data)"

    override fun fromJson(reader: JsonReader): Data<T> {
        reader.beginObject()
        var data: T? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null payload is rejected here even when T itself is nullable, and it is
                // rejected again at construction if the key never appears.
                0 -> data = tNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
            }
        }
        reader.endObject()
        return Data(data ?: throw Util.missingProperty("data_", "data", reader))
    }

    override fun toJson(writer: JsonWriter, value_: Data<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        // The payload is written with the adapter resolved for T at construction.
        tNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
