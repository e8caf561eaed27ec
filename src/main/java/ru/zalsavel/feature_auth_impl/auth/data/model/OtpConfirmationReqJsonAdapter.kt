package ru.zalsavel.feature_auth_impl.auth.data.model

import jd.JsonAdapter
import jd.JsonReader
import jd.JsonWriter
import jd.Moshi
import jd.u_2
import ld.Util

class OtpConfirmationReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OtpConfirmationReq>() {
    /**
     * Index 0 is hash and 1 is code in fromJson; keep both orders aligned.
     */
    private val options = u_2.a("hash", "code")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "hash")

    override fun fromJson(reader: JsonReader): OtpConfirmationReq {
        reader.c()

        var hash: String? = null
        var code: String? = null

        while (reader.m()) {
            when (reader.G(options)) {
                -1 -> {
                    reader.K()
                    reader.L()
                }

                // A JSON null for either key throws at once, while a missing key throws only after
                // the loop ends.
                0 -> hash = stringAdapter.fromJson(reader)
                    ?: throw Util.m("hash", "hash", reader)

                1 -> code = stringAdapter.fromJson(reader)
                    ?: throw Util.m("code", "code", reader)
            }
        }

        reader.h()

        // Construction needs both values, so an object holding only one of the keys fails.
        return OtpConfirmationReq(
            hash = hash ?: throw Util.g("hash", "hash", reader),
            code = code ?: throw Util.g("code", "code", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: OtpConfirmationReq?,
    ) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.c()
        writer.p("hash")
        stringAdapter.toJson(writer, value_.hash)
        writer.p("code")
        stringAdapter.toJson(writer, value_.code)
        writer.k()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OtpConfirmationReq)"
}
