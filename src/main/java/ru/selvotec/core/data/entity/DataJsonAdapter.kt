/*
 * Converts Data<T> to and from a JSON object whose one known key, data, holds the payload. Moshi
 * calls the constructor with the actual type argument, for example Foo for Data<Foo>, and the
 * payload adapter is looked up for that type, so one class serves every T. Unknown keys are
 * skipped, and data must be present and non-null.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

@Suppress("unused")
class DataJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>,
) : JsonAdapter<Data<T>>() {

    init {
        // Data declares only T, so exactly one type argument is expected; any other count fails
        // here before types[0] is read.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val tNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(
        types[0],
        emptySet(),
        "data",
    )

    override fun fromJson(reader: JsonReader): Data<T> {
        var tvData: T? = null // T variable, name: data

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A null from the payload adapter throws unexpectedNull at once instead of being
                // stored.
                0 -> tvData =
                    tNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "data_",
                        "data",
                        reader,
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A body without a data key, such as {"error":"x"}, leaves tvData null and ends in
        // missingProperty.
        return Data(
            data = tvData ?: throw Util.missingProperty("data_", "data", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        data: Data<T>?,
    ) {
        // The null check covers only the wrapper; the payload inside it goes to the payload
        // adapter as it is.
        if (data == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("data")
        tNullableAnyAdapter.toJson(
            writer,
            data.data,
        )

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Data)"
}
