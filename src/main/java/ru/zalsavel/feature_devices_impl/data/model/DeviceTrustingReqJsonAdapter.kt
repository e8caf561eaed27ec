/*
 * Moshi adapter that converts DeviceTrustingReq to and from a JSON object with the keys device_id
 * and confidence, handing each value to Moshi's Long and Boolean adapters.
 */
package ru.zalsavel.feature_devices_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class DeviceTrustingReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceTrustingReq>() {
    /**
     * The key order sets the indexes that selectName returns: 0 for device_id, 1 for confidence.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "confidence")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "deviceId")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "confidence")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DeviceTrustingReq").append(')')
    }

    /**
     * Builds the request field by field: an explicit JSON null throws unexpectedNull at once, an
     * absent key throws missingProperty after the object closes, and a repeated key keeps its last
     * value.
     */
    override fun fromJson(reader: JsonReader): DeviceTrustingReq {
        var deviceId: Long? = null
        var confidence: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    deviceId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceId", "device_id", reader
                    )
                }

                1 -> {
                    confidence = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "confidence", "confidence", reader
                    )
                }

                -1 -> {
                    // Unknown keys give -1; both the name and its value are skipped so parsing
                    // continues with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeviceTrustingReq(
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
            confidence = confidence ?: throw Util.missingProperty(
                "confidence", "confidence", reader
            )
        )
    }

    /**
     * A null value throws here; wrapping the adapter with nullSafe() handles nulls before this
     * point is reached.
     */
    override fun toJson(writer: JsonWriter, value_: DeviceTrustingReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_id")
        longAdapter.toJson(writer, value_.deviceId)
        writer.name("confidence")
        booleanAdapter.toJson(writer, value_.confidence)
        writer.endObject()
    }
}
