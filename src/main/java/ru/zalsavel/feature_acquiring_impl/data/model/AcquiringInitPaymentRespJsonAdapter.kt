/*
 * Converts AcquiringInitPaymentResp to and from a one-key JSON object. fromJson skips unknown
 * keys, rejects a null payment_url and builds the result after endObject. toJson writes only
 * payment_url.
 */
package ru.zalsavel.feature_acquiring_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class AcquiringInitPaymentRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AcquiringInitPaymentResp>() {
  /**
   * The single name has index 0, which is the only matched branch below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("payment_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "paymentUrl")

  public override fun fromJson(reader: JsonReader): AcquiringInitPaymentResp {
    var paymentUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If payment_url repeats, the last value wins. A JSON null throws unexpectedNull.
        0 -> paymentUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "paymentUrl", "payment_url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"status":"ok"} skips status and then throws missingProperty for payment_url.
    return AcquiringInitPaymentResp(
        paymentUrl = paymentUrl ?: throw Util.missingProperty("paymentUrl", "payment_url",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AcquiringInitPaymentResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payment_url")
    stringAdapter.toJson(writer, value_.paymentUrl)
    writer.endObject()
  }

  /**
   * A capacity of 46 equals 21 prefix characters, 24 of class name and 1 parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("AcquiringInitPaymentResp").append(')') }
}
