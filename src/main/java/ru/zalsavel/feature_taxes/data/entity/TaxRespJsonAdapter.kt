/*
 * Reads and writes TaxResp as a JSON object, mapping its six properties to the keys period,
 * pre_amount, real_amount, payed_amount, refund and agents. Nested values go to adapters taken
 * from the Moshi instance at construction: one for PeriodResp, one BigDecimal adapter shared by
 * all four amounts, and one for a List of AgentsResp. fromJson fills nullable locals in any key
 * order, skips unknown keys, and builds TaxResp only once the object closes, so every key must be
 * present and non-null. toJson writes the keys back in the fixed order above.
 */
package ru.zalsavel.feature_taxes.data.entity

import com.squareup.moshi.Types
import java.math.BigDecimal
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.zalsavel.core.data.AgentsResp

internal class TaxRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TaxResp>() {
  /**
   * These positions drive the when branches below: period is 0, refund is 4, agents is 5, and any
   * key not listed yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("period", "pre_amount",
      "real_amount", "payed_amount", "refund", "agents")

  /**
   * Nested period objects are parsed by whatever adapter Moshi resolves for PeriodResp.
   */
  private val periodRespAdapter: JsonAdapter<PeriodResp> =
      moshi.adapter(PeriodResp::class.java, emptySet(), "period")

  /**
   * This one adapter handles preAmount, realAmount, payedAmount and refund alike.
   */
  private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "preAmount")

  /**
   * Types.newParameterizedType builds the List<AgentsResp> type at runtime, because a plain class
   * literal cannot carry the element type.
   */
  private val listOfAgentsRespAgentsRespAdapter: JsonAdapter<List<AgentsResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AgentsResp::class.java), emptySet(),
      "agents")

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("TaxResp").append(')')
    }

  public override fun fromJson(reader: JsonReader): TaxResp {
    var period: PeriodResp? = null
    var preAmount: BigDecimal? = null
    var realAmount: BigDecimal? = null
    var payedAmount: BigDecimal? = null
    var refund: BigDecimal? = null
    var agents: List<AgentsResp>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            period = periodRespAdapter.fromJson(reader) ?: throw unexpectedNull("period", "period",
                reader)
        }
        1 -> {
            preAmount = bigDecimalAdapter.fromJson(reader) ?: throw unexpectedNull("preAmount",
                "pre_amount", reader)
        }
        2 -> {
            realAmount = bigDecimalAdapter.fromJson(reader) ?: throw unexpectedNull("realAmount",
                "real_amount", reader)
        }
        3 -> {
            payedAmount = bigDecimalAdapter.fromJson(reader) ?: throw unexpectedNull("payedAmount",
                "payed_amount", reader)
        }
        4 -> {
            refund = bigDecimalAdapter.fromJson(reader) ?: throw unexpectedNull("refund", "refund",
                reader)
        }
        5 -> {
            // A JSON null for agents is rejected, while an empty array is accepted and gives an
            // empty list.
            agents = listOfAgentsRespAgentsRespAdapter.fromJson(reader) ?: throw unexpectedNull("agents",
                "agents", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the name and then the value drops the whole unknown entry, including any
          // nested object or array, so the reader stays aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each absent key is checked in the order listed here, and the first one missing throws a
    // missing-property error.
    return TaxResp(
      period = period ?: throw missingProperty("period", "period", reader),
      preAmount = preAmount ?: throw missingProperty("preAmount", "pre_amount", reader),
      realAmount = realAmount ?: throw missingProperty("realAmount", "real_amount", reader),
      payedAmount = payedAmount ?: throw missingProperty("payedAmount", "payed_amount", reader),
      refund = refund ?: throw missingProperty("refund", "refund", reader),
      agents = agents ?: throw missingProperty("agents", "agents", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TaxResp?) {
    // A null input throws, so callers that may pass null need the nullSafe wrapper named in the
    // message.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("period")
    periodRespAdapter.toJson(writer, value_.period)
    writer.name("pre_amount")
    bigDecimalAdapter.toJson(writer, value_.preAmount)
    writer.name("real_amount")
    bigDecimalAdapter.toJson(writer, value_.realAmount)
    writer.name("payed_amount")
    bigDecimalAdapter.toJson(writer, value_.payedAmount)
    writer.name("refund")
    bigDecimalAdapter.toJson(writer, value_.refund)
    writer.name("agents")
    listOfAgentsRespAgentsRespAdapter.toJson(writer, value_.agents)
    writer.endObject()
  }
}
