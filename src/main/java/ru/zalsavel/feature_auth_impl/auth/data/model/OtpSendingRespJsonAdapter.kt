package ru.zalsavel.feature_auth_impl.auth.data.model

import jd.JsonAdapter
import jd.JsonReader
import jd.JsonWriter
import jd.Moshi
import jd.u_2
import ld.Util

class OtpSendingRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OtpSendingResp>() {
    /**
     * Only hash is matched, so index 0 in fromJson depends on this single entry.
     */
    private val options = u_2.a("hash")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "hash")

    override fun fromJson(reader: JsonReader): OtpSendingResp {
        reader.c()

        var hash: String? = null

        while (reader.m()) {
            when (reader.G(options)) {
                -1 -> {
                    reader.K()
                    reader.L()
                }

                // A JSON null throws here, and a repeated hash key keeps the last value.
                0 -> hash = stringAdapter.fromJson(reader)
                    ?: throw Util.m("hash", "hash", reader)
            }
        }

        reader.h()

        // An object without hash, including an empty one, throws instead of returning.
        return OtpSendingResp(
            hash = hash ?: throw Util.g("hash", "hash", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: OtpSendingResp?,
    ) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.c()
        writer.p("hash")
        stringAdapter.toJson(writer, value_.hash)
        writer.k()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OtpSendingResp)"
}
