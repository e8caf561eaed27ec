/*
 * Converts AcquiringInitPaymentReq to and from a JSON object with keys terminal_id, balance_id and
 * amount. fromJson gathers the keys in any order into nullable locals. It builds the object only
 * after the closing brace, so a missing key is reported once the whole object has been read.
 * toJson always writes the three keys in a fixed order. Value conversion is delegated to adapters
 * taken from the Moshi instance at construction.
 */
package ru.zalsavel.feature_acquiring_impl.data.model

import java.math.BigDecimal
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class AcquiringInitPaymentReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AcquiringInitPaymentReq>() {
  /**
   * selectName returns a key's position in this list, and the when branches 0, 1 and 2 depend on
   * it. Reordering names means reordering branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("terminal_id", "balance_id",
      "amount")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "terminalId")

  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "amount")

  public override fun fromJson(reader: JsonReader): AcquiringInitPaymentReq {
    var terminalId: Long? = null
    var balanceId: Long? = null
    var amount: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws unexpectedNull at once. If a key repeats, the later value
        // overwrites the earlier one.
        0 -> terminalId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("terminalId",
            "terminal_id", reader)
        1 -> balanceId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balanceId",
            "balance_id", reader)
        2 -> amount = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
            "amount", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also skips nested objects and arrays, so extra fields of any shape are
          // ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"terminal_id":1,"balance_id":2} gets here with amount still null, so
    // missingProperty is thrown naming amount.
    return AcquiringInitPaymentReq(
        terminalId = terminalId ?: throw Util.missingProperty("terminalId", "terminal_id",
            reader),
        balanceId = balanceId ?: throw Util.missingProperty("balanceId", "balance_id", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AcquiringInitPaymentReq?) {
    // A null value cannot become a JSON object here, so it is refused instead of writing a JSON
    // null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("terminal_id")
    longAdapter.toJson(writer, value_.terminalId)
    writer.name("balance_id")
    longAdapter.toJson(writer, value_.balanceId)
    writer.name("amount")
    bigDecimalAdapter.toJson(writer, value_.amount)
    writer.endObject()
  }

  /**
   * A capacity of 45 is exactly the final length: 21 characters of prefix, 23 of class name and 1
   * parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AcquiringInitPaymentReq").append(')') }
}
