/*
 * Converts UploadContractorPublicKeyReq to and from a two-key JSON object. fromJson buffers each
 * recognised value in a nullable local and ignores unknown keys. After endObject it builds the
 * request only if both identification_request_id and key were seen with non-null values; otherwise
 * it throws, naming the property and its JSON key. toJson writes the id as a number and then the
 * key string.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UploadContractorPublicKeyReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UploadContractorPublicKeyReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "identification_request_id",
        "key",
    )

    /**
     * Uses the primitive long type, so the delegate reads a JSON number into a Long; the non-null
     * assertion holds because Long always has a primitive counterpart.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "identificationRequestId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "key")

    override fun fromJson(reader: JsonReader): UploadContractorPublicKeyReq {
        // Declared nullable, unlike the property, so that an absent id can be detected after the
        // loop instead of defaulting to zero.
        var identificationRequestId: Long? = null
        var key: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    identificationRequestId =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "identificationRequestId",
                            "identification_request_id",
                            reader
                        )
                }

                1 -> {
                    key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return UploadContractorPublicKeyReq(
            identificationRequestId = identificationRequestId ?: throw Util.missingProperty(
                "identificationRequestId",
                "identification_request_id",
                reader
            ),
            key = key ?: throw Util.missingProperty("key", "key", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: UploadContractorPublicKeyReq?,
    ) {
        // A null request is rejected outright; wrapping this adapter with nullSafe is the way to
        // write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identification_request_id")
        longAdapter.toJson(writer, value.identificationRequestId)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(UploadContractorPublicKeyReq)"
}
