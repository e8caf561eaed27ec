/*
 * Reads and writes AcquiringInitPaymentReq as a JSON object with terminal_id and balance_id.
 * fromJson matches each name against options to get index 0 or 1 and fills nullable locals. It
 * builds the object only after endObject, throwing if either field never appeared. A single Long
 * adapter serves both fields.
 */
package ru.selvotec.feature_acquiring_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AcquiringInitPaymentReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AcquiringInitPaymentReq>() {
  /**
   * Index order here fixes the when branches in fromJson: terminal_id is 0, balance_id is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("terminal_id",
      "balance_id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "terminalId")

  /**
   * Capacity 45 is the exact length: 21 for "GeneratedJsonAdapter(", 23 for the class name and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AcquiringInitPaymentReq").append(')') }

  override fun fromJson(reader: JsonReader): AcquiringInitPaymentReq {
    var terminalId: Long? = null
    var balanceId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once as an unexpected null, while an absent name only
        // fails later as a missing property.
        0 -> terminalId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("terminalId",
            "terminal_id", reader)
        1 -> balanceId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balanceId",
            "balance_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a name appears twice, the last value read wins, because the locals are simply
    // overwritten.
    return AcquiringInitPaymentReq(
        terminalId = terminalId ?: throw Util.missingProperty("terminalId", "terminal_id", reader),
        balanceId = balanceId ?: throw Util.missingProperty("balanceId", "balance_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AcquiringInitPaymentReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("terminal_id")
    longAdapter.toJson(writer, value_.terminalId)
    writer.name("balance_id")
    longAdapter.toJson(writer, value_.balanceId)
    writer.endObject()
  }
}
