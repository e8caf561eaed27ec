/*
 * Reads and writes the paging metadata object, which has a single optional key, next_cursor.
 * Unlike the other adapters it has no required fields, so fromJson never raises a missing or null
 * property error of its own. An empty object yields nextCursor null.
 */
package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

internal class ApplicationsMetaRespJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicationsMetaResp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("next_cursor")

    /**
     * javaObjectType asks for the boxed java.lang.Long adapter, which accepts a JSON null, where
     * the primitive long adapter would not.
     */
    private val nextCursorAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "nextCursor")

    override fun fromJson(reader: JsonReader): ApplicationsMetaResp {
        var nextCursor: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // next_cursor is nullable, so a null value is accepted
                0 -> nextCursor = nextCursorAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // nextCursor is nullable, so a missing value is accepted
        return ApplicationsMetaResp(nextCursor = nextCursor)
    }

    /**
     * On write, next_cursor is always passed to the adapter, even when it is null.
     */
    override fun toJson(writer: JsonWriter, value_: ApplicationsMetaResp?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("next_cursor")
        nextCursorAdapter.toJson(writer, value_.nextCursor)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApplicationsMetaResp)"
}
