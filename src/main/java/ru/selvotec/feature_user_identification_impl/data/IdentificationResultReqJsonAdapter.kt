/*
 * Converts IdentificationResultReq to and from a JSON object with one required boolean result
 * field, using Moshi's streaming reader and writer. The constructor receives the Moshi instance
 * only to obtain the boolean delegate. Reading walks the object's names, keeps the last result
 * seen and skips everything else. Writing emits exactly that one field.
 */
package ru.selvotec.feature_user_identification_impl.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class IdentificationResultReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IdentificationResultReq>() {
    /**
     * Prepared name table: selectName returns 0 for result and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(),
        "result")

    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("IdentificationResultReq").append(')')
        }

    override fun fromJson(reader: JsonReader): IdentificationResultReq {
        var result: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for result is rejected here rather than stored, and a repeated
                // result key overwrites the earlier value.
                0 -> result = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("result", "result",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the object had no result key at all, the local is still null, so this throws
        // missingProperty.
        return IdentificationResultReq(
            result = result ?: throw missingProperty("result", "result", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: IdentificationResultReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        booleanAdapter.toJson(writer, value.result)
        writer.endObject()
    }
}
