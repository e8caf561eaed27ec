/*
 * Converts BalanceResp to and from a JSON object, mapping value and frozen to balance and
 * frozenBalance. fromJson reads keys in any order into nullable locals, then after endObject
 * checks that id, icon and messages were present; the other five fields pass through as read, so a
 * null or absent key leaves them null. Nested icon, permissions and messages objects go to
 * adapters resolved from Moshi once, at construction. toJson emits all eight keys in a fixed
 * order.
 */
package ru.selvotec.feature_balances_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.selvotec.core.data.entity.IconResp
import java.math.BigDecimal

public class BalanceRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BalanceResp>() {
  /**
   * Positions 0 to 7 must stay aligned with the when branches; value and frozen here are the wire
   * names, not the property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "icon", "title",
      "description", "value", "frozen", "permissions", "messages")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val iconRespAdapter: JsonAdapter<IconResp> = moshi.adapter(IconResp::class.java,
      emptySet(), "icon")

  /**
   * Shared by title and description.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Shared by value and frozen.
   */
  private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "balance")

  private val permissionsRespAdapter: JsonAdapter<BalanceResp.PermissionsResp> =
      moshi.adapter(BalanceResp.PermissionsResp::class.java, emptySet(), "permissions")

  private val messagesRespAdapter: JsonAdapter<BalanceResp.MessagesResp> =
      moshi.adapter(BalanceResp.MessagesResp::class.java, emptySet(), "messages")

  public override fun fromJson(reader: JsonReader): BalanceResp {
    var id: Long? = null
    var icon: IconResp? = null
    var title: String? = null
    var description: String? = null
    var balance: BigDecimal? = null
    var frozenBalance: BigDecimal? = null
    var permissions: BalanceResp.PermissionsResp? = null
    var messages: BalanceResp.MessagesResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example {"id":null} throws here as an unexpected null, while a body with no id key
        // at all gets through the loop and fails at construction.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> icon = iconRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
            reader)
        // No null check on these five fields: an explicit null and a missing key both yield null.
        2 -> title = stringAdapter.fromJson(reader)
        3 -> description = stringAdapter.fromJson(reader)
        4 -> balance = bigDecimalAdapter.fromJson(reader)
        5 -> frozenBalance = bigDecimalAdapter.fromJson(reader)
        6 -> permissions = permissionsRespAdapter.fromJson(reader)
        7 -> messages = messagesRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messages",
            "messages", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":7,"icon":{...},"messages":{}} builds a BalanceResp with title, description,
    // balance, frozenBalance and permissions all null.
    return BalanceResp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        title = title,
        description = description,
        balance = balance,
        frozenBalance = frozenBalance,
        permissions = permissions,
        messages = messages ?: throw Util.missingProperty("messages", "messages", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BalanceResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("icon")
    iconRespAdapter.toJson(writer, value_.icon)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("value")
    bigDecimalAdapter.toJson(writer, value_.balance)
    writer.name("frozen")
    bigDecimalAdapter.toJson(writer, value_.frozenBalance)
    writer.name("permissions")
    permissionsRespAdapter.toJson(writer, value_.permissions)
    writer.name("messages")
    messagesRespAdapter.toJson(writer, value_.messages)
    writer.endObject()
  }

  /**
   * 33 is the exact string length: 21 + 11 + 1.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("BalanceResp").append(')') }
}
