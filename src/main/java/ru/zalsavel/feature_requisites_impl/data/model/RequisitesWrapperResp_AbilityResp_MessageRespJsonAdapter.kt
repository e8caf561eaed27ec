/*
 * Converts the title-and-text message object nested inside AbilityResp, in both directions. Both
 * strings are required, and one shared String adapter reads and writes both of them. An unknown
 * key is skipped, a JSON null throws as soon as it is read, and a missing key throws once the
 * object has been consumed.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class RequisitesWrapperResp_AbilityResp_MessageRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequisitesWrapperResp.AbilityResp.MessageResp>() {

    /**
     * selectName maps title to 0 and text to 1.
     */
    private val options = JsonReader.Options.of("title", "text")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): RequisitesWrapperResp.AbilityResp.MessageResp {
        var title: String? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty string is accepted; only a null or a missing key is rejected.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If both keys are missing, title is the one reported, because it is checked first.
        return RequisitesWrapperResp.AbilityResp.MessageResp(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            text = text ?: throw Util.missingProperty("text", "text", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: RequisitesWrapperResp.AbilityResp.MessageResp?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }

    /**
     * 67 is the 21-character prefix, plus 45 characters for the doubly nested name, plus 1.
     */
    override fun toString(): String = buildString(67) {
        append("GeneratedJsonAdapter(").append("RequisitesWrapperResp.AbilityResp.MessageResp").append(')')
    }
}
