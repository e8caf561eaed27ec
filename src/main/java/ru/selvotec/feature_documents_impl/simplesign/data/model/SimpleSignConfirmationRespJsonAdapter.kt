/*
 * Converts SimpleSignConfirmationResp to and from a JSON object with the keys token and
 * code_length. Moshi supplies the String and Int adapters that handle each value. fromJson reads
 * the object in one pass and matches each name against a prebuilt options table by index, skipping
 * any unknown key. It builds the result only after the object is closed. toJson writes both keys
 * in a fixed order and rejects a null value outright.
 */
package ru.selvotec.feature_documents_impl.simplesign.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

internal class SimpleSignConfirmationRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SimpleSignConfirmationResp>() {
    /**
     * selectName returns the index in this list (0 for token, 1 for code_length) or -1 for any
     * other key, and the when in fromJson depends on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "code_length")

    private val tokenAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(), "token"
    )
    private val codeLengthAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java,
        emptySet(), "codeLength"
    )

    override fun toString(): String =
        StringBuilder(48)
            .append("GeneratedJsonAdapter(").append("SimpleSignConfirmationResp")
            .append(')').toString()

    override fun fromJson(reader: JsonReader): SimpleSignConfirmationResp {
        var token: String? = null
        var codeLength: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null fails at once, before the missing-property check. If a key
                // repeats, the later value overwrites the earlier one.
                0 -> token = this.tokenAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("token", "token", reader)

                1 -> codeLength = this.codeLengthAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("codeLength", "code_length", reader)

                -1 -> {
                    // Both the name and the value of an unknown key are consumed. For
                    // {"token":"a","code_length":6,"extra":1}, "extra" and 1 are skipped, so
                    // hasNext sees the end of the object.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing fields are checked only after endObject, so an object lacking code_length is
        // read to its end before the exception is thrown.
        return SimpleSignConfirmationResp(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            codeLength = codeLength ?: throw Util.missingProperty(
                "codeLength",
                "code_length",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: SimpleSignConfirmationResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        this.tokenAdapter.toJson(writer, value.token)
        writer.name("code_length")
        this.codeLengthAdapter.toJson(writer, value.codeLength)
        writer.endObject()
    }
}
