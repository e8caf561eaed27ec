/*
 * Converts AstralTokenActivationRes to and from a JSON object whose single key, status, holds a
 * nested object. Both directions hand that nested value to statusAdapter, which Moshi resolves for
 * AstralTokenStatusRes. Failures inside it, such as a missing value, therefore surface from this
 * adapter too.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AstralTokenActivationResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AstralTokenActivationRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status")

    private val statusAdapter: JsonAdapter<AstralTokenStatusRes> =
        moshi.adapter(AstralTokenStatusRes::class.java, emptySet(), "status")

    public override fun fromJson(reader: JsonReader): AstralTokenActivationRes {
        var status: AstralTokenStatusRes? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for status and -1 for any other name; a repeated status key
            // overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AstralTokenActivationRes(
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: AstralTokenActivationRes?) {
        // A null value is rejected here, so callers that need to write null must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AstralTokenActivationRes").append(')') }
}
