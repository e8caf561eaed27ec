package ru.zalsavel.feature_auth_impl.auth.data.model

import jd.JsonAdapter
import jd.JsonReader
import jd.JsonWriter
import jd.Moshi
import jd.u_2
import ld.Util

class OtpSendingReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OtpSendingReq>() {
    private val options = u_2.a("phone", "device")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "phone")

    /**
     * The nested device object goes to the adapter Moshi returns for OtpDeviceInfoReq, so that
     * adapter's rules apply inside it.
     */
    private val deviceInfoReqAdapter: JsonAdapter<OtpSendingReq.OtpDeviceInfoReq> =
        moshi.adapter(OtpSendingReq.OtpDeviceInfoReq::class.java, emptySet(), "device")

    override fun fromJson(reader: JsonReader): OtpSendingReq {
        reader.c()

        var phone: String? = null
        var device: OtpSendingReq.OtpDeviceInfoReq? = null

        while (reader.m()) {
            when (reader.G(options)) {
                -1 -> {
                    reader.K()
                    reader.L()
                }

                0 -> phone = stringAdapter.fromJson(reader)
                    ?: throw Util.m("phone", "phone", reader)

                // A JSON null for device throws here rather than producing a request without
                // device info.
                1 -> device = deviceInfoReqAdapter.fromJson(reader)
                    ?: throw Util.m("device", "device", reader)
            }
        }

        reader.h()

        // Both phone and device must be present; a repeated key keeps its last value.
        return OtpSendingReq(
            phone = phone ?: throw Util.g("phone", "phone", reader),
            device = device ?: throw Util.g("device", "device", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: OtpSendingReq?,
    ) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.c()
        writer.p("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.p("device")
        // device is written through the same nested adapter, so its keys match what fromJson
        // reads.
        deviceInfoReqAdapter.toJson(writer, value_.device)
        writer.k()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OtpSendingReq)"
}
