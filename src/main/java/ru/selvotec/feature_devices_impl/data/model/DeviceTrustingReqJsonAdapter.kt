/*
 * Converts DeviceTrustingReq to and from a JSON object with the keys device_id and confidence,
 * handing each value to Moshi's primitive long and boolean adapters. Reading accepts the keys in
 * any order and skips unknown ones, then builds the request only when both keys were present and
 * non-null. Writing emits both keys in a fixed order and rejects a null request.
 */
package ru.selvotec.feature_devices_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceTrustingReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceTrustingReq>() {
  /**
   * The index order matters: selectName returns 0 for device_id and 1 for confidence, which
   * matches the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id",
      "confidence")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "deviceId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "confidence")

  override fun toString(): String = "GeneratedJsonAdapter(DeviceTrustingReq)"

  override fun fromJson(reader: JsonReader): DeviceTrustingReq {
    // The nullable locals tell a key that was never seen apart from one that was read, and a
    // repeated key simply overwrites the earlier value.
    var deviceId: Long? = null
    var confidence: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          deviceId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
              "device_id", reader)
        }
        1 -> {
          confidence = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confidence",
              "confidence", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the object throws here. For example, {"device_id":5} fails with
    // missingProperty for confidence.
    return DeviceTrustingReq(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        confidence = confidence ?: throw Util.missingProperty("confidence", "confidence", reader)
    )
  }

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
