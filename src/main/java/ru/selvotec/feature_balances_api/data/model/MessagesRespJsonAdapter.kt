/*
 * Reads and writes MessagesResp as a JSON object with three optional string fields: deposit,
 * withdraw and transfer. Reading matches each key against a prepared options table and parses
 * every value with one shared string adapter. Absent keys leave their property null, and unknown
 * keys are skipped. Writing emits all three names in a fixed order.
 */
package ru.selvotec.feature_balances_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class MessagesRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessagesResp>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is deposit, 1 is withdraw and
   * 2 is transfer.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deposit", "withdraw", "transfer")

  /**
   * One nullable adapter serves all three fields, so a JSON null gives a null property rather than
   * an error.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "deposit")

  override fun fromJson(reader: JsonReader): MessagesResp {
    var deposit: String? = null
    var withdraw: String? = null
    var transfer: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> deposit = stringAdapter.fromJson(reader)
        1 -> withdraw = stringAdapter.fromJson(reader)
        2 -> transfer = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MessagesResp(
        deposit = deposit,
        withdraw = withdraw,
        transfer = transfer
    )
  }

  override fun toJson(writer: JsonWriter, value: MessagesResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deposit")
    stringAdapter.toJson(writer, value.deposit)
    writer.name("withdraw")
    stringAdapter.toJson(writer, value.withdraw)
    writer.name("transfer")
    stringAdapter.toJson(writer, value.transfer)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MessagesResp)"
}
