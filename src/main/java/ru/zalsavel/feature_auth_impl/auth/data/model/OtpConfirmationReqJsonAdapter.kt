/*
 * Reads and writes OtpConfirmationReq as a two-key JSON object, using one String adapter obtained
 * from Moshi. fromJson collects hash and code from keys in any order, skips unknown keys, and
 * fails if either value is null or absent. toJson writes hash and then code.
 */
package ru.zalsavel.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OtpConfirmationReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OtpConfirmationReq>() {
    /**
     * The position of each key in this list is its branch number in fromJson, so hash is 0 and
     * code is 1.
     */
    private val options = JsonReader.Options.of("hash", "code")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "hash")

    override fun fromJson(reader: JsonReader): OtpConfirmationReq {
        reader.beginObject()

        var hash: String? = null
        var code: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // For {"code":"1234","hash":"h"} the loop takes branch 1 and then branch 0, so the
                // order of keys in the input does not matter.
                0 -> hash = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hash", "hash", reader)

                1 -> code = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "code", reader)
            }
        }

        reader.endObject()

        // Input such as {"hash":"h"} arrives here with code unset and throws an error naming code.
        return OtpConfirmationReq(
            hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: OtpConfirmationReq?,
    ) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("hash")
        stringAdapter.toJson(writer, value_.hash)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OtpConfirmationReq)"
}
