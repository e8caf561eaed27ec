/*
 * Converts AgentsResp to and from JSON with Moshi. The agent object goes through Moshi's AgentRes
 * adapter, and all four amounts share one BigDecimal adapter. fromJson accepts keys in any order
 * and collects them into nullable locals, then builds the object only after the closing brace.
 * toJson writes all five keys in a fixed order. A JSON null, a missing key, or a null value passed
 * to toJson throws in every case.
 */
package ru.zalsavel.core.data

import java.math.BigDecimal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import ru.selvotec.core.data.entity.AgentRes

internal class AgentsRespJsonAdapter(moshi: Moshi) : JsonAdapter<AgentsResp>() {
    /**
     * selectName returns the position in this list, so this order must match the when branches: 0
     * is agent and 4 is refund.
     */
    val options: JsonReader.Options = JsonReader.Options.of("agent", "pre_amount", "real_amount", "payed_amount", "refund")

    val agentAdapter: JsonAdapter<AgentRes> = moshi.adapter(AgentRes::class.java, emptySet(), "agent")

    /**
     * One BigDecimal adapter serves all four amounts. The last argument names only the first
     * property that uses it.
     */
    val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, emptySet(), "preAmount")

    override fun fromJson(reader: JsonReader): AgentsResp {
        var agent: AgentRes? = null
        var preAmount: BigDecimal? = null
        var realAmount: BigDecimal? = null
        var payedAmount: BigDecimal? = null
        var refund: BigDecimal? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not in options. skipName and skipValue then drop both parts so
            // the loop moves on to the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present with a JSON null fails here straight away, before the
                // missing-key checks below.
                0 -> agent = agentAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("agent", "agent", reader)
                1 -> preAmount = bigDecimalAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("preAmount", "pre_amount", reader)
                2 -> realAmount = bigDecimalAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("realAmount", "real_amount", reader)
                3 -> payedAmount = bigDecimalAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("payedAmount", "payed_amount", reader)
                4 -> refund = bigDecimalAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("refund", "refund", reader)
            }
        }
        reader.endObject()
        // An absent key leaves its local null and throws at the first such property in this order.
        // For example, {"agent":{...}} alone fails on preAmount.
        return AgentsResp(
            agent = agent ?: throw Util.missingProperty("agent", "agent", reader),
            preAmount = preAmount ?: throw Util.missingProperty("preAmount", "pre_amount", reader),
            realAmount = realAmount ?: throw Util.missingProperty("realAmount", "real_amount", reader),
            payedAmount = payedAmount ?: throw Util.missingProperty("payedAmount", "payed_amount", reader),
            refund = refund ?: throw Util.missingProperty("refund", "refund", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AgentsResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agent")
        agentAdapter.toJson(writer, value_.agent)
        writer.name("pre_amount")
        bigDecimalAdapter.toJson(writer, value_.preAmount)
        writer.name("real_amount")
        bigDecimalAdapter.toJson(writer, value_.realAmount)
        writer.name("payed_amount")
        bigDecimalAdapter.toJson(writer, value_.payedAmount)
        writer.name("refund")
        bigDecimalAdapter.toJson(writer, value_.refund)
        writer.endObject()
    }

    /**
     * The capacity 32 is the exact length of "GeneratedJsonAdapter(AgentsResp)": 21 + 10 + 1
     * characters.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AgentsResp").append(')')
    }
}
