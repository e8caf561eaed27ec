/*
 * Converts OtpSendingReq to and from a JSON object that holds phone and a nested device object. A
 * String adapter handles phone, while a second adapter fetched from Moshi for OtpDeviceInfoReq
 * reads and writes the whole device subtree, so the nested keys never reach this class's options.
 * When reading, both fields are required and must be non-null.
 */
package ru.zalsavel.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OtpSendingReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OtpSendingReq>() {
    private val options = JsonReader.Options.of("phone", "device")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "phone")

    /**
     * Moshi looks this adapter up at construction, so creating this adapter fails if no adapter
     * for the device type can be found.
     */
    private val deviceInfoReqAdapter: JsonAdapter<OtpSendingReq.OtpDeviceInfoReq> =
        moshi.adapter(OtpSendingReq.OtpDeviceInfoReq::class.java, emptySet(), "device")

    override fun fromJson(reader: JsonReader): OtpSendingReq {
        reader.beginObject()

        var phone: String? = null
        var device: OtpSendingReq.OtpDeviceInfoReq? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> phone = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("phone", "phone", reader)

                // The nested adapter consumes the entire device object, which leaves the reader at
                // the next key of the outer object.
                1 -> device = deviceInfoReqAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("device", "device", reader)
            }
        }

        reader.endObject()

        return OtpSendingReq(
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            device = device ?: throw Util.missingProperty("device", "device", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: OtpSendingReq?,
    ) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("device")
        // Writing is handed to the nested adapter, so device comes out as a JSON object rather
        // than a string.
        deviceInfoReqAdapter.toJson(writer, value_.device)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OtpSendingReq)"
}
