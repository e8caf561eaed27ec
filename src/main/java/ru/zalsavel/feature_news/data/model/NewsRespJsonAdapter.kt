/*
 * Converts between NewsResp and a JSON object with keys id, title, date and was_read. Reading
 * walks the object once, storing each recognised value in a nullable local and skipping the rest.
 * The item is built only after the object is consumed and every field was seen. Writing emits the
 * four keys in fixed order.
 */
package ru.zalsavel.feature_news.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [NewsResp]
 */
class NewsRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<NewsResp>() {

    /**
     * Positions 0 to 3 must match the when branches below; reordering this list would assign
     * values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "date", "was_read")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Adapter for the was_read value; Boolean::class.javaPrimitiveType is non-null on the JVM, so
     * the !! cannot fail.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isRead")

    override fun fromJson(reader: JsonReader): NewsResp {
        reader.beginObject()
        var id: String? = null
        var title: String? = null
        var date: String? = null
        var isRead: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one; an explicit null
                // is rejected immediately.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> date = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("date", "date", reader)
                3 -> isRead = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isRead", "was_read", reader)
                -1 -> {
                    // Keys outside the table are dropped whole, name then value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and is reported with both names, for
        // example isRead and was_read.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (title == null) throw Util.missingProperty("title", "title", reader)
        if (date == null) throw Util.missingProperty("date", "date", reader)
        if (isRead == null) throw Util.missingProperty("isRead", "was_read", reader)
        return NewsResp(id, title, date, isRead)
    }

    override fun toJson(writer: JsonWriter, value: NewsResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("was_read")
        booleanAdapter.toJson(writer, value.isRead)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(30) { append("GeneratedJsonAdapter(NewsResp)") }
    }
}
