/*
 * Converts CounterResp to and from JSON with Moshi's streaming API. count is read through a
 * nullable Int adapter, so a JSON null and a missing key both give a null count.
 */
package ru.selvotec.feature_main_impl.main.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Reads and writes CounterResp. Any key other than "count" is skipped. */
class CounterRespJsonAdapter(moshi: Moshi) : JsonAdapter<CounterResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("count")
    /**
     * The boxed type is requested because count may be null, both when reading and when writing.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType)

    override fun fromJson(reader: JsonReader): CounterResp {
        var count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key keeps its last value, even when that value is null.
                0 -> count = intAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There is no missing-key check, so {} gives CounterResp(count = null).
        return CounterResp(count = count)
    }

    override fun toJson(writer: JsonWriter, value_: CounterResp?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.endObject()
    }
}
