package ru.zalsavel.feature_auth_impl.auth.data.model

import jd.JsonAdapter
import jd.JsonReader
import jd.JsonWriter
import jd.Moshi
import jd.u_2
import ld.Util

class OtpSendingReq_OtpDeviceInfoReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OtpSendingReq.OtpDeviceInfoReq>() {
    /**
     * Index 0 maps to model and 1 to os_version; keep the when branches in this order.
     */
    private val options: u_2 = u_2.a("model", "os_version")

    /**
     * One string adapter serves both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "model")

    override fun fromJson(reader: JsonReader): OtpSendingReq.OtpDeviceInfoReq {
        reader.c()

        var model: String? = null
        var osVersion: String? = null

        while (reader.m()) {
            when (reader.G(options)) {
                -1 -> {
                    reader.K()
                    reader.L()
                }

                0 -> model = stringAdapter.fromJson(reader)
                    ?: throw Util.m("model", "model", reader)

                // The key is os_version, while both error calls also pass the Kotlin name
                // osVersion.
                1 -> osVersion = stringAdapter.fromJson(reader)
                    ?: throw Util.m("osVersion", "os_version", reader)
            }
        }

        reader.h()

        // A missing model or os_version fails construction, so an empty object never yields a
        // value.
        return OtpSendingReq.OtpDeviceInfoReq(
            model = model ?: throw Util.g("model", "model", reader),
            osVersion = osVersion ?: throw Util.g("osVersion", "os_version", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: OtpSendingReq.OtpDeviceInfoReq?,
    ) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.c()
        writer.p("model")
        stringAdapter.toJson(writer, value_.model)
        writer.p("os_version")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.k()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OtpSendingReq.OtpDeviceInfoReq)"
}
