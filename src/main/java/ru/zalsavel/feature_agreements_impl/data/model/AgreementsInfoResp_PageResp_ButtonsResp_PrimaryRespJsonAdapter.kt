/*
 * Converts PrimaryResp to and from a JSON object with one required string key, text, read and
 * written through Moshi's String adapter.
 */
package ru.zalsavel.feature_agreements_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.zalsavel.feature_agreements_impl.data.model.AgreementsInfoResp.PageResp.ButtonsResp.PrimaryResp

internal class AgreementsInfoResp_PageResp_ButtonsResp_PrimaryRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PrimaryResp>() {

    /**
     * text maps to index 0; any other name gives -1 and falls through to the skip branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "text")

    override fun fromJson(reader: JsonReader): PrimaryResp {
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An object or array value throws inside the String adapter, and a JSON null
                // throws unexpectedNull with a path ending in text.
                0 -> text = nullableStringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "text", "text",
                    reader
                )
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object reaches this point with text unset and throws missingProperty.
        return PrimaryResp(
            text = text ?: throw missingProperty("text", "text", reader)
        )
    }

    /**
     * Null input is refused; wrapping with nullSafe() writes null instead.
     */
    override fun toJson(writer: JsonWriter, value: PrimaryResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AgreementsInfoResp.PageResp.ButtonsResp.PrimaryResp)"
}
