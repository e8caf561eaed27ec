/*
 * Converts BalanceResp.StatusesResp to and from JSON. The two single messages and the message list
 * are handled by adapters obtained from the same Moshi instance. Unlike the sibling adapters,
 * fromJson makes no presence or null checks, so any field of the result may be null when its key
 * is absent. toJson writes all three keys in a fixed order and passes each field to its delegate
 * unchanged.
 */
package ru.zalsavel.feature_balances_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BalanceResp_StatusesRespJsonAdapter(moshi: Moshi) : JsonAdapter<BalanceResp.StatusesResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("shortMessage", "fullMessage", "withdrawMessages" )

    /**
     * This one adapter instance is reused for both shortMessage and fullMessage, since they share
     * the element type.
     */
    private val messageRespAdapter: JsonAdapter<BalanceResp.StatusesResp.MessageResp> = moshi.adapter(BalanceResp.StatusesResp.MessageResp::class.java, emptySet(), "shortMessage")

    /**
     * It is built from a parameterized List type whose element type is
     * BalanceResp.StatusesResp.MessageResp, so it decodes a JSON array of message objects.
     */
    private val stringListAdapter: JsonAdapter<List<BalanceResp.StatusesResp.MessageResp>> = moshi.adapter(Types.newParameterizedType(List::class.java, BalanceResp.StatusesResp.MessageResp::class.java), emptySet(), "withdrawMessages")

    public override fun fromJson(reader: JsonReader): BalanceResp.StatusesResp {
        var short: BalanceResp.StatusesResp.MessageResp? = null
        var full: BalanceResp.StatusesResp.MessageResp? = null
        var string: List<BalanceResp.StatusesResp.MessageResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->  short = messageRespAdapter.fromJson(reader)
                1 -> full = messageRespAdapter.fromJson(reader)

                2 ->  string = stringListAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Values are assigned only when their key appears. For example, an object holding only
        // fullMessage yields a StatusesResp with shortMessage and withdrawMessages both null.
        reader.endObject()
        return BalanceResp.StatusesResp(
                shortMessage = short,
                fullMessage = full,
                withdrawMessages = string
        )
    }

    public override fun toJson(writer: JsonWriter, value_: BalanceResp.StatusesResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shortMessage")
        messageRespAdapter.toJson(writer, value_.shortMessage)
        writer.name("fullMessage")
        messageRespAdapter.toJson(writer, value_.fullMessage)
        writer.name("withdrawMessages")
        stringListAdapter.toJson(writer, value_.withdrawMessages)
        writer.endObject()
    }

    public override fun toString(): String  ="GeneratedJsonAdapter(BalanceResp.StatusesResp)"
}
