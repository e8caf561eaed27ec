package ru.zalsavel.feature_devices_impl.data.model

import jd.JsonAdapter
import jd.JsonReader
import jd.JsonWriter
import jd.Moshi

import ld.Util

class DeviceTrustingReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceTrustingReq>() {
    /**
     * The index of each name here is the branch number matched in fromJson: 0 is device_id, 1 is
     * confidence.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "confidence")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "deviceId")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "confidence")

    /**
     * 39 is the exact length: 21 for "GeneratedJsonAdapter(", 17 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DeviceTrustingReq").append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceTrustingReq {
        var deviceId: Long? = null
        var confidence: Boolean? = null
        reader.c()
        while (reader.m()) {
            when (reader.G(options)) {
                0 -> {
                    // An explicit JSON null for either field throws instead of being stored.
                    deviceId = longAdapter.fromJson(reader) ?: throw Util.m(
                        "deviceId", "device_id", reader
                    )
                }

                1 -> {
                    confidence = booleanAdapter.fromJson(reader) ?: throw Util.m(
                        "confidence", "confidence", reader
                    )
                }

                -1 -> {
                    // Unknown keys take this branch and are not stored.
                    reader.K()
                    reader.L()
                }
            }
        }
        reader.h()
        // A field missing from the input throws here, since both are required.
        return DeviceTrustingReq(
            deviceId = deviceId ?: throw Util.g("deviceId", "device_id", reader),
            confidence = confidence ?: throw Util.g(
                "confidence", "confidence", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeviceTrustingReq?) {
        // A null request is refused; callers must use nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.p("device_id")
        longAdapter.toJson(writer, value_.deviceId)
        writer.p("confidence")
        booleanAdapter.toJson(writer, value_.confidence)
        writer.k()
    }
}
