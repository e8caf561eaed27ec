/*
 * Converts DocActionAbilitiesRes to and from a JSON object holding one required boolean under
 * can_sign. fromJson maps that key to canSign, skips other names and throws if the flag is null or
 * absent. toJson writes the flag back under the same key.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DocActionAbilitiesResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DocActionAbilitiesRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("can_sign")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "canSign")

    public override fun fromJson(reader: JsonReader): DocActionAbilitiesRes {
        var canSign: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The Util calls take the Kotlin name canSign and the JSON name can_sign, so their
                // errors mention both names.
                0 -> canSign = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canSign",
                    "can_sign", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {} throws missingProperty, while {"can_sign":false} yields canSign false.
        return DocActionAbilitiesRes(
            canSign = canSign ?: throw Util.missingProperty("canSign", "can_sign", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: DocActionAbilitiesRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("can_sign")
        booleanAdapter.toJson(writer, value.canSign)
        writer.endObject()
    }

    /**
     * Capacity 43 equals the 21-character prefix plus 21 characters of class name plus the closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("DocActionAbilitiesRes").append(')') }
}
