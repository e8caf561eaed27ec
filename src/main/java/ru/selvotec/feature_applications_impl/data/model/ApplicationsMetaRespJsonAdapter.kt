package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import gd.m_2
import ne.z_2

internal class ApplicationsMetaRespJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicationsMetaResp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("next_cursor")

    /**
     * The boxed Long type lets the adapter carry a null cursor.
     */
    private val nextCursorAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, z_2.a, "nextCursor")

    /**
     * This never fails on a missing key: the only field is nullable, so an empty object yields a
     * null nextCursor.
     */
    override fun fromJson(reader: JsonReader): ApplicationsMetaResp {
        var nextCursor: Long? = null

        reader.b()
        while (reader.f()) {
            when (reader.I(options)) {
                // next_cursor is nullable, so a null value is accepted
                0 -> nextCursor = nextCursorAdapter.fromJson(reader)
                -1 -> {
                    reader.K()
                    reader.L()
                }
            }
        }
        reader.d()

        // nextCursor is nullable, so a missing value is accepted
        return ApplicationsMetaResp(nextCursor = nextCursor)
    }

    override fun toJson(writer: m_2, value_: ApplicationsMetaResp?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.b()
        // next_cursor is written even when its value is null.
        writer.g("next_cursor")
        nextCursorAdapter.toJson(writer, value_.nextCursor)
        writer.e()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApplicationsMetaResp)"
}
