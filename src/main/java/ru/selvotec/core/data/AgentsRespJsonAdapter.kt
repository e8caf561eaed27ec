/*
 * Reads and writes AgentsResp as a JSON object for Moshi. The agent value goes through Moshi's
 * AgentRes adapter, and one shared BigDecimal adapter handles all four amounts. fromJson fills
 * nullable locals while scanning keys in any order, skipping unknown ones, and builds the object
 * only once every key has been seen. toJson always writes all five keys in a fixed order.
 */
package ru.selvotec.core.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.math.BigDecimal
import ru.selvotec.core.data.entity.AgentRes

class AgentsRespJsonAdapter(moshi: Moshi) : JsonAdapter<AgentsResp>() {
  /**
   * The order here fixes the indices selectName returns below: 0 agent, 1 pre_amount, 2
   * real_amount, 3 payed_amount, 4 refund. Reordering it without renumbering the when branches
   * would put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("agent", "pre_amount",
      "real_amount", "payed_amount", "refund")

  private val agentAdapter: JsonAdapter<AgentRes> = moshi.adapter<AgentRes>(AgentRes::class.java,
      emptySet(), "agent")

  private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
      moshi.adapter<BigDecimal>(BigDecimal::class.java, emptySet(), "preAmount")

  override fun fromJson(reader: JsonReader): AgentsResp {
    reader.beginObject()
    var agent: AgentRes? = null
    var preAmount: BigDecimal? = null
    var realAmount: BigDecimal? = null
    var payedAmount: BigDecimal? = null
    var refund: BigDecimal? = null
    while (reader.hasNext()) {
      // A key repeated in the input overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here at once, which is separate from a missing key; a
          // missing key is only caught after the loop.
          agent = agentAdapter.fromJson(reader) ?: throw unexpectedNull("agent", "agent", reader)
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
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any local still null here means its key never appeared; for example, an object without
    // refund throws missingProperty naming refund.
    return AgentsResp(
        agent = agent ?: throw missingProperty("agent", "agent", reader),
        preAmount = preAmount ?: throw missingProperty("preAmount", "pre_amount", reader),
        realAmount = realAmount ?: throw missingProperty("realAmount", "real_amount", reader),
        payedAmount = payedAmount ?: throw missingProperty("payedAmount", "payed_amount", reader),
        refund = refund ?: throw missingProperty("refund", "refund", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AgentsResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agent")
    agentAdapter.toJson(writer, value.agent)
    writer.name("pre_amount")
    bigDecimalAdapter.toJson(writer, value.preAmount)
    writer.name("real_amount")
    bigDecimalAdapter.toJson(writer, value.realAmount)
    writer.name("payed_amount")
    bigDecimalAdapter.toJson(writer, value.payedAmount)
    writer.name("refund")
    bigDecimalAdapter.toJson(writer, value.refund)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AgentsResp)"
}
