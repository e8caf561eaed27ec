/*
 * Converts BalanceResp.MessagesResp to and from JSON, using one nested adapter for its deposit,
 * withdraw and transfer entries. Every field is optional, so an empty object or one with only
 * unknown keys yields a MessagesResp of nulls, and no property is ever reported missing. Writing
 * emits the three keys in a fixed order.
 */
package ru.zalsavel.feature_balances_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BalanceResp_MessagesRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BalanceResp.MessagesResp>() {

    /**
     * Indices 0 to 2 match the branches in fromJson, so this order cannot change on its own.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deposit", "withdraw",
            "transfer")

    /**
     * One adapter handles all three entries, since they share the MessageResp type.
     */
    private val nullableMessageRespAdapter: JsonAdapter<BalanceResp.MessagesResp.MessageResp?> =
            moshi.adapter(BalanceResp.MessagesResp.MessageResp::class.java, emptySet(), "deposit")

    override fun toString(): String = "GeneratedJsonAdapter(BalanceResp.MessagesResp)"

    override fun fromJson(reader: JsonReader): BalanceResp.MessagesResp {
        var deposit: BalanceResp.MessagesResp.MessageResp? = null
        var withdraw: BalanceResp.MessagesResp.MessageResp? = null
        var transfer: BalanceResp.MessagesResp.MessageResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> deposit = nullableMessageRespAdapter.fromJson(reader)
                1 -> withdraw = nullableMessageRespAdapter.fromJson(reader)
                2 -> transfer = nullableMessageRespAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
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

    /**
     * As in the BalanceResp adapter, a null value is refused rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: BalanceResp.MessagesResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deposit")
        nullableMessageRespAdapter.toJson(writer, value.deposit)
        writer.name("withdraw")
        nullableMessageRespAdapter.toJson(writer, value.withdraw)
        writer.name("transfer")
        nullableMessageRespAdapter.toJson(writer, value.transfer)
        writer.endObject()
    }
}
