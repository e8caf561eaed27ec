/*
 * Converts BalanceResp.MessagesResp.MessageResp, a title and description pair, to and from a JSON
 * object. Both keys are required and non-null: fromJson throws on an explicit null inside the loop
 * and on a missing key after endObject. Extra keys are skipped, and a repeated key keeps its last
 * value. toJson writes title then description.
 */
package ru.selvotec.feature_balances_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BalanceResp_MessagesResp_MessageRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BalanceResp.MessagesResp.MessageResp>() {
  /**
   * Index 0 is title and 1 is description, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  public override fun fromJson(reader: JsonReader): BalanceResp.MessagesResp.MessageResp {
    var title: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"title":"Deposit"} passes the loop but throws a missing-property error for
    // description here.
    return BalanceResp.MessagesResp.MessageResp(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BalanceResp.MessagesResp.MessageResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

  /**
   * 58 = 21 + 36 + 1, the exact string length.
   */
  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("BalanceResp.MessagesResp.MessageResp").append(')') }
}
