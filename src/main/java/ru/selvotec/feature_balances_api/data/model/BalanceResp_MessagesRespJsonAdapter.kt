/*
 * Converts BalanceResp.MessagesResp to and from a JSON object with deposit, withdraw and transfer
 * keys, each holding an optional MessageResp. fromJson never throws for a null or missing key, so
 * an empty object yields all three null. Unknown keys are skipped. toJson writes all three keys in
 * fixed order.
 */
package ru.selvotec.feature_balances_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BalanceResp_MessagesRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BalanceResp.MessagesResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deposit", "withdraw", "transfer")

  /**
   * One MessageResp adapter, resolved once, serves all three keys.
   */
  private val messageRespAdapter: JsonAdapter<BalanceResp.MessagesResp.MessageResp> =
      moshi.adapter(BalanceResp.MessagesResp.MessageResp::class.java, emptySet(), "deposit")

  public override fun fromJson(reader: JsonReader): BalanceResp.MessagesResp {
    var deposit: BalanceResp.MessagesResp.MessageResp? = null
    var withdraw: BalanceResp.MessagesResp.MessageResp? = null
    var transfer: BalanceResp.MessagesResp.MessageResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deposit = messageRespAdapter.fromJson(reader)
        1 -> withdraw = messageRespAdapter.fromJson(reader)
        2 -> transfer = messageRespAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a nested object or array in full, so an unknown key with a
          // structured value leaves the reader at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BalanceResp.MessagesResp(
        deposit = deposit,
        withdraw = withdraw,
        transfer = transfer
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BalanceResp.MessagesResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deposit")
    messageRespAdapter.toJson(writer, value_.deposit)
    writer.name("withdraw")
    messageRespAdapter.toJson(writer, value_.withdraw)
    writer.name("transfer")
    messageRespAdapter.toJson(writer, value_.transfer)
    writer.endObject()
  }

  /**
   * 46 = 21 + 24 + 1, the exact string length.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("BalanceResp.MessagesResp").append(')') }
}
