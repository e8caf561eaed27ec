/*
 * Parses and writes OtpSendingResp as a JSON object with a single hash key, using a String adapter
 * obtained from Moshi. fromJson skips every other key and rejects a hash that is null or absent,
 * and toJson writes only that key.
 */
package ru.zalsavel.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OtpSendingRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OtpSendingResp>() {
    private val options = JsonReader.Options.of("hash")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "hash")

    override fun fromJson(reader: JsonReader): OtpSendingResp {
        reader.beginObject()

        var hash: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // If hash appears twice the later value replaces the earlier one, and a null at
                // either occurrence throws.
                0 -> hash = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hash", "hash", reader)
            }
        }

        reader.endObject()

        // For {} or {"other":1} the loop ends with hash still null, so this line throws.
        return OtpSendingResp(
            hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: OtpSendingResp?,
    ) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("hash")
        stringAdapter.toJson(writer, value_.hash)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OtpSendingResp)"
}
