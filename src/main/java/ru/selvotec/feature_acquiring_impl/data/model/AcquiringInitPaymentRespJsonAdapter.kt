/*
 * Converts AcquiringInitPaymentResp to and from a JSON object with one order_id string. fromJson
 * reads names in any order, skips the ones it does not know and keeps the last order_id it sees.
 * It builds the object once endObject has been read.
 */
package ru.selvotec.feature_acquiring_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AcquiringInitPaymentRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AcquiringInitPaymentResp>() {
  /**
   * selectName returns 0 for order_id and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("order_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderId")

  /**
   * 46 is 21 for "GeneratedJsonAdapter(" plus 24 for the class name plus 1.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("AcquiringInitPaymentResp").append(')') }

  override fun fromJson(reader: JsonReader): AcquiringInitPaymentResp {
    var orderId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value fails here, whereas a missing order_id fails after the loop with a
        // missing-property error.
        0 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
            "order_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AcquiringInitPaymentResp(
        orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AcquiringInitPaymentResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order_id")
    stringAdapter.toJson(writer, value_.orderId)
    writer.endObject()
  }
}
