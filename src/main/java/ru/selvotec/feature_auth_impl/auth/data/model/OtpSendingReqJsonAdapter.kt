/*
 * Converts OtpSendingReq to and from JSON, delegating the nested device object to a separate
 * adapter obtained from the same Moshi instance. Reading collects phone and device in any key
 * order and builds the request only after the object ends. Writing emits phone first, then the
 * device object.
 */
package ru.selvotec.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
internal class OtpSendingReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<OtpSendingReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "device")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phone")

  /**
   * Resolved through Moshi by the nested class, so the device fields and their own required-field
   * checks are handled in that type's adapter.
   */
  private val deviceInfoAdapter: JsonAdapter<OtpSendingReq.OtpDeviceInfoReq> =
      moshi.adapter(OtpSendingReq.OtpDeviceInfoReq::class.java, emptySet(), "device")

  override fun fromJson(reader: JsonReader): OtpSendingReq {
    var phone: String? = null
    var device: OtpSendingReq.OtpDeviceInfoReq? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
            reader)

        // A null result from the device adapter throws here, while errors inside the nested object
        // are raised by that adapter itself.
        1 -> device = deviceInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device",
            "device", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OtpSendingReq(
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        device = device ?: throw Util.missingProperty("device", "device", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OtpSendingReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("device")
    deviceInfoAdapter.toJson(writer, value_.device)
    writer.endObject()
  }

  /**
   * Capacity 35 is 21 prefix characters, 13 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("OtpSendingReq").append(')')
  }
}
