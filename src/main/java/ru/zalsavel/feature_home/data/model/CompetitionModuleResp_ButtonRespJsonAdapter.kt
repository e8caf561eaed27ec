/*
 * Converts CompetitionModuleResp.ButtonResp to and from JSON through Moshi, mapping the Kotlin
 * property deepLink to the JSON key deep_link in both directions. One String adapter decodes and
 * encodes both fields. fromJson collects them in one pass and builds the button after endObject.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CompetitionModuleResp_ButtonRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompetitionModuleResp.ButtonResp>() {

    /**
     * text is index 0 and deep_link is index 1 for selectName below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "text",
        "deep_link"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "text"
    )

    override fun fromJson(reader: JsonReader): CompetitionModuleResp.ButtonResp? {
        reader.beginObject()
        var text: String? = null
        var deepLink: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Both fields are required: a JSON null throws unexpectedNull at once, and an
                // absent key throws missingProperty once the object is closed.
                0 -> text = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("text", "text", reader)
                1 -> deepLink = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("deepLink", "deep_link", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CompetitionModuleResp.ButtonResp(
            text = text ?: throw missingProperty("text", "text", reader),
            deepLink = deepLink ?: throw missingProperty("deepLink", "deep_link", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CompetitionModuleResp.ButtonResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("text")
            stringAdapter.toJson(writer, value_.text)
            writer.name("deep_link")
            stringAdapter.toJson(writer, value_.deepLink)
            writer.endObject()
        }
    }

    /**
     * Returns the fixed label GeneratedJsonAdapter(CompetitionModuleResp.ButtonResp) for debugging
     * output.
     */
    override fun toString(): String {
        val sb = StringBuilder("GeneratedJsonAdapter(")
        sb.append("CompetitionModuleResp.ButtonResp")
        sb.append(')')
        return sb.toString()
    }
}
