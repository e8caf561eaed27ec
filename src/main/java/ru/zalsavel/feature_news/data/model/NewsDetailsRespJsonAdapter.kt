/*
 * Converts between NewsDetailsResp and a JSON object keyed id and description, reading keys in any
 * order and writing both in fixed order.
 */
package ru.zalsavel.feature_news.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [NewsDetailsResp].
 */
class NewsDetailsRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<NewsDetailsResp>() {

    /**
     * Positions here are what selectName returns, 0 for id and 1 for description, so they must
     * stay matched to the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "description")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): NewsDetailsResp {
        reader.beginObject()
        var id: String? = null
        var content: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, naming both the Kotlin property and the
                // JSON key; a repeated key simply overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "description", reader)
                -1 -> {
                    // Unknown keys are skipped, name then value, so the reader stays positioned on
                    // the next entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null; both checks run only after endObject,
        // once the whole object is consumed.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (content == null) throw Util.missingProperty("content", "description", reader)
        return NewsDetailsResp(id, content)
    }

    override fun toJson(writer: JsonWriter, value: NewsDetailsResp?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("description")
        stringAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(37) { append("GeneratedJsonAdapter(NewsDetailsResp)") }
    }
}
