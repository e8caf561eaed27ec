/*
 * Reads and writes BalanceDataResp as a JSON object, using per-field adapters taken once from the
 * Moshi instance. fromJson accepts keys in any order, skips unknown ones and fails only when
 * messages is null or absent. toJson writes the five keys in a fixed order and renames balance
 * back to value.
 */
package ru.zalsavel.feature_home.data.model

import java.math.BigDecimal
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import ru.zalsavel.feature_balances_api.data.model.BalanceResp

class BalanceDataRespJsonAdapter(moshi: Moshi) : JsonAdapter<BalanceDataResp>() {
    /**
     * Indices 0 to 4 of these names drive the when in fromJson; the first name is value, the JSON
     * key for balance.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value", "permissions",
        "messages", "description", "statuses")

    /**
     * Moshi has no built-in BigDecimal adapter, so this lookup, which runs at construction, needs
     * one registered on the Moshi instance.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "balance")

    private val nullablePermissionsRespAdapter: JsonAdapter<BalanceResp.PermissionsResp?> =
        moshi.adapter(BalanceResp.PermissionsResp::class.java, emptySet(), "permissions")

    private val messagesRespAdapter: JsonAdapter<MessagesResp> =
        moshi.adapter(MessagesResp::class.java, emptySet(), "messages")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "description")

    private val nullableStatusesRespAdapter: JsonAdapter<BalanceResp.StatusesResp?> =
        moshi.adapter(BalanceResp.StatusesResp::class.java, emptySet(), "statuses")

    override fun fromJson(reader: JsonReader): BalanceDataResp? {
        var balance: BigDecimal? = null
        var permissions: BalanceResp.PermissionsResp? = null
        var messages: MessagesResp? = null
        var description: String? = null
        var statuses: BalanceResp.StatusesResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only messages rejects an explicit null. The other four fields keep null, and a
            // repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> balance = nullableBigDecimalAdapter.fromJson(reader)
                1 -> permissions = nullablePermissionsRespAdapter.fromJson(reader)
                2 -> messages = messagesRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messages",
                        "messages", reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> statuses = nullableStatusesRespAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the unknown key and its whole value, nested content included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"value":1.5} with no messages key throws missingProperty here, after the
        // object is fully consumed.
        return BalanceDataResp(
            balance = balance,
            permissions = permissions,
            messages = messages ?: throw Util.missingProperty("messages", "messages", reader),
            description = description,
            statuses = statuses
        )
    }

    override fun toJson(writer: JsonWriter, value: BalanceDataResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        // Whether a null field keeps its key in the output depends on the writer's serializeNulls
        // setting.
        nullableBigDecimalAdapter.toJson(writer, value.balance)
        writer.name("permissions")
        nullablePermissionsRespAdapter.toJson(writer, value.permissions)
        writer.name("messages")
        messagesRespAdapter.toJson(writer, value.messages)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("statuses")
        nullableStatusesRespAdapter.toJson(writer, value.statuses)
        writer.endObject()
    }

    /**
     * 37 is the exact result length, 21 + 15 + 1 characters.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("BalanceDataResp").append(')')
        }
}
