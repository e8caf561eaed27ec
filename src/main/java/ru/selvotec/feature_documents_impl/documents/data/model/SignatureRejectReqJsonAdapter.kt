/*
 * Converts a SignatureRejectReq to and from a JSON object whose single key is reject_reason,
 * mapped to the reason property. Reading loops over the object's names and matches each against a
 * fixed options table. The result is built only after the whole object has been consumed, and
 * writing emits the one key.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignatureRejectReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignatureRejectReq>() {
    /**
     * selectName returns 0 for this single name and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reject_reason")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "reason")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SignatureRejectReq {
        var reason: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here fails at once, before the loop ends; an absent key instead
                    // fails at the missing-property check when the object is built.
                    reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reject_reason", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return SignatureRejectReq(
            reason = reason ?: throw Util.missingProperty("reason", "reject_reason", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SignatureRejectReq?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reject_reason")
        stringAdapter.toJson(writer, value.reason)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SignatureRejectReq)"
}
