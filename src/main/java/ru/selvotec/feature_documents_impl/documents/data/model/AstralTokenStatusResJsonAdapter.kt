/*
 * Converts AstralTokenStatusRes to and from a JSON object with a required value string and an
 * optional title. fromJson accepts the keys in any order and skips unknown ones. It checks for
 * value only after the object closes. toJson names both keys every time and passes a null title on
 * to titleAdapter.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AstralTokenStatusResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AstralTokenStatusRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value", "title")

    private val valueAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "value")

    /**
     * Same String lookup as valueAdapter, but typed String? so that a JSON null title is kept as
     * null.
     */
    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "title")

    public override fun fromJson(reader: JsonReader): AstralTokenStatusRes {
        var value: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                    "value", reader)
                // There is no null check here, so a null title and an absent title both leave
                // title null.
                1 -> title = titleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"title":"x"} value is still null, so missingProperty throws; {"value":"a"} yields a
        // model whose title is null.
        return AstralTokenStatusRes(
            value = value ?: throw Util.missingProperty("value__", "value", reader),
            title = title
        )
    }

    public override fun toJson(writer: JsonWriter, value: AstralTokenStatusRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        valueAdapter.toJson(writer, value.value)
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AstralTokenStatusRes").append(')') }
}
