/*
 * Converts AstralTokenActivationReq to and from a JSON object with one string key, code. fromJson
 * walks the object's names, keeps the last code seen and skips any other key. It builds the model
 * only after the closing brace, and toJson writes the same single key back.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AstralTokenActivationReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AstralTokenActivationReq>() {
    /**
     * Index 0 in selectName results corresponds to code, and -1 marks any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "code")

    public override fun fromJson(reader: JsonReader): AstralTokenActivationReq {
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for code throws here, without waiting for the missing-key
                // check.
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                    "code", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If no code key was seen at all, missingProperty throws instead of building the model.
        return AstralTokenActivationReq(
            code = code ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: AstralTokenActivationReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AstralTokenActivationReq").append(')') }
}
