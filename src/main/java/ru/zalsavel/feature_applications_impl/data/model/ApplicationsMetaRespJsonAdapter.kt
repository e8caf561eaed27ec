package ru.zalsavel.feature_applications_impl.data.model

import go.MessageFormatter
import jd.JsonAdapter
import jd.JsonReader
import jd.JsonWriter
import jd.Moshi

class ApplicationsMetaRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApplicationsMetaResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("next_cursor")

    private val nextCursorAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(),
        "nextCursor"
    )

    /**
     * A missing next_cursor is not an error, so nextCursor stays null. If the key repeats, the
     * last value wins.
     */
    override fun fromJson(reader: JsonReader): ApplicationsMetaResp {
        var nextCursor: Long? = null
        reader.c()
        while (reader.m()) {
            when (reader.G(options)) {
                -1 -> {
                    reader.K()
                    reader.L()
                }
                0 -> {
                    nextCursor = nextCursorAdapter.fromJson(reader)
                }
            }
        }
        reader.h()
        return ApplicationsMetaResp(
            nextCursor = nextCursor
        )
    }

    /**
     * A null value is rejected rather than written. next_cursor is written whether or not its
     * value is null.
     */
    override fun toJson(writer: JsonWriter, value_: ApplicationsMetaResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.p("next_cursor")
        nextCursorAdapter.toJson(writer, value_.nextCursor)
        writer.k()
    }

    override fun toString(): String {
        return MessageFormatter.j(42, "GeneratedJsonAdapter(ApplicationsMetaResp)", "toString(...)")
    }
}
