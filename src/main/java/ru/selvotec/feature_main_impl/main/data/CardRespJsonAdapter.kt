/*
 * Converts CardResp to and from JSON with Moshi's streaming API. The number itself goes through an
 * Int adapter obtained from Moshi once at construction.
 */
package ru.selvotec.feature_main_impl.main.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Reads and writes CardResp. Any key other than "pending_count" is skipped; a missing or null one throws. */
class CardRespJsonAdapter(moshi: Moshi) : JsonAdapter<CardResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pending_count")
    /**
     * Fetched once here, so each read or write reuses the adapter instead of looking it up again.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java)

    override fun fromJson(reader: JsonReader): CardResp {
        var pendingCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the key repeats, the later value replaces the earlier one.
                0 -> pendingCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pendingCount", "pending_count", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The check runs after endObject, so the whole object is consumed before a missing key is
        // reported.
        return CardResp(pendingCount = pendingCount ?: throw Util.missingProperty("pendingCount", "pending_count", reader))
    }

    override fun toJson(writer: JsonWriter, value_: CardResp?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("pending_count")
        // Writing goes through the same Int adapter that reading uses.
        intAdapter.toJson(writer, value_.pendingCount)
        writer.endObject()
    }
}
