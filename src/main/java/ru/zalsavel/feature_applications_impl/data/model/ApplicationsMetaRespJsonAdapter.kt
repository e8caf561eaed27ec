/*
 * Reads and writes ApplicationsMetaResp for Moshi. Moshi finds this adapter through the
 * JsonAdapter suffix on the class marked @JsonClass(generateAdapter = true). Parsing matches each
 * key against a prebuilt options table and passes the value to a boxed-Long adapter.
 */
package ru.zalsavel.feature_applications_impl.data.model

import go.MessageFormatter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApplicationsMetaRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApplicationsMetaResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("next_cursor")

    /**
     * javaObjectType asks for java.lang.Long rather than the primitive, so the field can hold a
     * missing cursor as null.
     */
    private val nextCursorAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(),
        "nextCursor"
    )

    override fun fromJson(reader: JsonReader): ApplicationsMetaResp {
        var nextCursor: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is next_cursor. Any other key returns -1 and is skipped together with its
            // value. If the key is missing, nextCursor stays null; if it repeats, the last value
            // wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    nextCursor = nextCursorAdapter.fromJson(reader)
                }
            }
        }
        // Closing the object moves the reader past it, so an enclosing adapter can go on with the
        // next key.
        reader.endObject()
        return ApplicationsMetaResp(
            nextCursor = nextCursor
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApplicationsMetaResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The name is always written. Whether a null cursor then appears in the output depends on
        // the writer's serializeNulls setting.
        writer.name("next_cursor")
        nextCursorAdapter.toJson(writer, value_.nextCursor)
        writer.endObject()
    }

    override fun toString(): String {
        return MessageFormatter.buildString(42, "GeneratedJsonAdapter(ApplicationsMetaResp)", "toString(...)")
    }
}
