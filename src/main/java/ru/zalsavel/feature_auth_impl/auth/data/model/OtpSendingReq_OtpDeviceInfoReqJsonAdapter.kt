/*
 * Reads and writes the nested device record as a JSON object with model and os_version keys.
 * fromJson matches keys against options, skips any others, and requires both values to be present
 * and non-null. toJson writes model before os_version. One String adapter from Moshi serves both
 * fields.
 */
package ru.zalsavel.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OtpSendingReq_OtpDeviceInfoReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OtpSendingReq.OtpDeviceInfoReq>() {
    /**
     * The JSON key os_version differs from the Kotlin name osVersion, so the error calls below
     * pass both names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("model", "os_version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "model")

    override fun fromJson(reader: JsonReader): OtpSendingReq.OtpDeviceInfoReq {
        reader.beginObject()

        var model: String? = null
        var osVersion: String? = null

        while (reader.hasNext()) {
            // Index 0 is model and 1 is os_version, so for
            // {"os_version":"14","model":"X","extra":1} the loop fills osVersion, then model, and
            // skips extra.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> model = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("model", "model", reader)

                1 -> osVersion = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("osVersion", "os_version", reader)
            }
        }

        reader.endObject()

        // Missing keys are reported here, only after the whole object has been consumed.
        return OtpSendingReq.OtpDeviceInfoReq(
            model = model ?: throw Util.missingProperty("model", "model", reader),
            osVersion = osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: OtpSendingReq.OtpDeviceInfoReq?,
    ) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("os_version")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OtpSendingReq.OtpDeviceInfoReq)"
}
