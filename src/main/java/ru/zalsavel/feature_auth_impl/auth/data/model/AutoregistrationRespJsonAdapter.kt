package ru.zalsavel.feature_auth_impl.auth.data.model

import jd.JsonAdapter
import jd.JsonReader
import jd.JsonWriter
import jd.Moshi
import jd.u_2

class AutoregistrationRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AutoregistrationResp>() {
    private val options: u_2 =
        u_2.a("link")

    /**
     * Nullable, unlike the other adapters, because link may be absent or null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "link")

    override fun fromJson(reader: JsonReader): AutoregistrationResp {
        reader.c()

        var link: String? = null

        while (reader.m()) {
            when (reader.G(options)) {
                -1 -> {
                    reader.K()
                    reader.L()
                }

                // There is no null check: a missing or null link gives link = null, and a repeated
                // key keeps the last value.
                0 -> link = stringAdapter.fromJson(reader)
            }

        }

        reader.h()

        return AutoregistrationResp(link = link)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AutoregistrationResp?,
    ) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.c()
        writer.p("link")
        stringAdapter.toJson(writer, value_.link)

        writer.k()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AutoregistrationResp)"
}
