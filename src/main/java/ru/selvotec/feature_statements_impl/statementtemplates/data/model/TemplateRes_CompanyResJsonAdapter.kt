/*
 * Reads and writes the company object nested in a template, which carries one required string id.
 * Any other keys in that object are skipped.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.data.model

import go.MessageFormatter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

class TemplateRes_CompanyResJsonAdapter(moshi: Moshi) : JsonAdapter<TemplateRes.CompanyRes>() {

    val options: JsonReader.Options = JsonReader.Options.of("id")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): TemplateRes.CompanyRes {
        reader.beginObject()
        var id: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for id fails here. The property name and the JSON key passed for the
                // error are the same for this type.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            }
        }
        reader.endObject()
        return TemplateRes.CompanyRes(
            id = id ?: throw Util.missingProperty("id", "id", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: TemplateRes.CompanyRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes an object with id as its only key, so any keys skipped on read are lost in a
        // round trip.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = MessageFormatter.buildString(44, "GeneratedJsonAdapter(TemplateRes.CompanyRes)", "toString(...)")
}
