/*
 * Converts BalanceResp.PermissionsResp, three boolean flags for deposit, withdraw and transfer, to
 * and from a JSON object. fromJson stores each flag in a nullable local so it can tell a missing
 * key from false; after endObject all three must be set, and an explicit null throws as soon as it
 * is read. Unknown keys are skipped, and the one Boolean adapter serves all three keys. toJson
 * writes the flags in fixed order.
 */
package ru.selvotec.feature_balances_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BalanceResp_PermissionsRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BalanceResp.PermissionsResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deposit", "withdraw", "transfer")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "deposit")

  public override fun fromJson(reader: JsonReader): BalanceResp.PermissionsResp {
    // Nullable Boolean rather than a false default, so {"deposit":true} fails instead of silently
    // denying withdraw and transfer.
    var deposit: Boolean? = null
    var withdraw: Boolean? = null
    var transfer: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deposit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deposit",
            "deposit", reader)
        1 -> withdraw = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("withdraw",
            "withdraw", reader)
        2 -> transfer = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transfer",
            "transfer", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BalanceResp.PermissionsResp(
        deposit = deposit ?: throw Util.missingProperty("deposit", "deposit", reader),
        withdraw = withdraw ?: throw Util.missingProperty("withdraw", "withdraw", reader),
        transfer = transfer ?: throw Util.missingProperty("transfer", "transfer", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BalanceResp.PermissionsResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deposit")
    booleanAdapter.toJson(writer, value_.deposit)
    writer.name("withdraw")
    booleanAdapter.toJson(writer, value_.withdraw)
    writer.name("transfer")
    booleanAdapter.toJson(writer, value_.transfer)
    writer.endObject()
  }

  /**
   * 49 = 21 + 27 + 1, the exact string length.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("BalanceResp.PermissionsResp").append(')') }
}
