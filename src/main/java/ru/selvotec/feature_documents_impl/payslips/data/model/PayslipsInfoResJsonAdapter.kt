/*
 * Converts PayslipsInfoRes to and from JSON with Moshi's streaming reader and writer, mapping the
 * one key not_read_count to notReadCount.
 */
package ru.selvotec.feature_documents_impl.payslips.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PayslipsInfoResJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<PayslipsInfoRes>() {
    /**
     * The key is encoded up front, so selectName returns 0 for it and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("not_read_count")

    override fun fromJson(reader: JsonReader): PayslipsInfoRes {
        var notReadCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the key repeats, the last value wins. nextInt throws on a JSON null or a
                // non-number value.
                0 -> notReadCount = reader.nextInt()
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The check runs after endObject. A body without the key, such as {}, fails here with an
        // error that names both notReadCount and not_read_count.
        return PayslipsInfoRes(notReadCount ?: throw Util.missingProperty("notReadCount", "not_read_count", reader))
    }

    override fun toJson(writer: JsonWriter, value: PayslipsInfoRes?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("not_read_count").value(value.notReadCount)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PayslipsInfoRes)"
}
