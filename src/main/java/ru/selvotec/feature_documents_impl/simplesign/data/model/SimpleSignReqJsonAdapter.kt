/*
 * Converts SimpleSignReq to and from a JSON object with the keys token and activation_code.
 * fromJson collects both strings while skipping unknown keys, then requires each to be present
 * once the object is closed. toJson writes token first and activation_code second. Because both
 * fields are Strings, one Moshi adapter handles them both.
 */
package ru.selvotec.feature_documents_impl.simplesign.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

internal class SimpleSignReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SimpleSignReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token", "activation_code")

    /**
     * This adapter is shared by both properties. The "token" argument is only the property name
     * Moshi reports; it does not restrict the adapter to that field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(), "token"
    )

    override fun toString(): String =
        StringBuilder(35)
            .append("GeneratedJsonAdapter(").append("SimpleSignReq").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): SimpleSignReq {
        // This local is passed into the token property of the result.
        var tokenOtp: String? = null
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> tokenOtp = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("token", "token", reader)

                // A null activation_code is reported as property code with the JSON name
                // activation_code.
                1 -> code = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "activation_code", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SimpleSignReq(
            token = tokenOtp ?: throw Util.missingProperty("token", "token", reader),
            code = code ?: throw Util.missingProperty(
                "code",
                "activation_code", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: SimpleSignReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        this.stringAdapter.toJson(writer, value.token)
        writer.name("activation_code")
        this.stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }
}
