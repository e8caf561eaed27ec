/*
 * Reads and writes TaxResp JSON objects through Moshi's streaming API. It hands the nested period
 * to a PeriodResp adapter, all four amounts to one shared BigDecimal adapter and the agents array
 * to a List<AgentsResp> adapter, and it gets each of these from the Moshi instance at
 * construction. fromJson takes keys in any order and stores each in a nullable local by its
 * Options index. Only after endObject does it check that all six keys were present, while toJson
 * writes the six keys in a fixed order.
 */
package ru.selvotec.feature_taxes.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.math.BigDecimal

import ru.selvotec.core.data.AgentsResp

class TaxRespJsonAdapter(moshi: Moshi) : JsonAdapter<TaxResp>() {
    /**
     * These positions are the numbers matched in fromJson, so reordering or inserting names means
     * renumbering those branches; the strings are wire names, not Kotlin property names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "period",
        "pre_amount",
        "real_amount",
        "payed_amount",
        "refund",
        "agents"
    )

    private val periodAdapter: JsonAdapter<PeriodResp> =
        moshi.adapter(PeriodResp::class.java, emptySet(), "period")

    /**
     * Moshi has no built-in BigDecimal adapter, so the Moshi passed in must have one registered or
     * construction throws; the last argument only labels lookup errors.
     */
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "preAmount")

    private val agentsAdapter: JsonAdapter<List<AgentsResp>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AgentsResp::class.java
            ), emptySet(), "agents"
        )

    override fun fromJson(reader: JsonReader): TaxResp {
        var period: PeriodResp? = null
        var preAmount: BigDecimal? = null
        var realAmount: BigDecimal? = null
        var payedAmount: BigDecimal? = null
        var refund: BigDecimal? = null
        var agents: List<AgentsResp>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the next key's index in options, or -1 for any unlisted name,
            // which is then skipped together with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for any known key throws immediately, naming both the
                // property and the JSON key; a repeated key overwrites the earlier value.
                0 -> period = periodAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "period",
                    "period",
                    reader
                )

                1 -> preAmount = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "preAmount",
                    "pre_amount",
                    reader
                )

                2 -> realAmount = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "realAmount",
                    "real_amount",
                    reader
                )

                3 -> payedAmount = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "payedAmount",
                    "payed_amount",
                    reader
                )

                4 -> refund = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "refund",
                    "refund",
                    reader
                )

                5 -> agents = agentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "agents",
                    "agents",
                    reader
                )
            }
        }
        reader.endObject()
        // Example: an object without "refund" gets through the loop, leaves refund null and throws
        // here with property refund and key refund, so a partial object never yields a TaxResp.
        return TaxResp(
            period = period ?: throw Util.missingProperty("period", "period", reader),
            preAmount = preAmount ?: throw Util.missingProperty(
                "preAmount",
                "pre_amount",
                reader
            ),
            realAmount = realAmount ?: throw Util.missingProperty(
                "realAmount",
                "real_amount",
                reader
            ),
            payedAmount = payedAmount ?: throw Util.missingProperty(
                "payedAmount",
                "payed_amount",
                reader
            ),
            refund = refund ?: throw Util.missingProperty("refund", "refund", reader),
            agents = agents ?: throw Util.missingProperty("agents", "agents", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TaxResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and each value goes through the same
        // adapter used for reading it.
        writer.beginObject()
        writer.name("period")
        periodAdapter.toJson(writer, value.period)
        writer.name("pre_amount")
        bigDecimalAdapter.toJson(writer, value.preAmount)
        writer.name("real_amount")
        bigDecimalAdapter.toJson(writer, value.realAmount)
        writer.name("payed_amount")
        bigDecimalAdapter.toJson(writer, value.payedAmount)
        writer.name("refund")
        bigDecimalAdapter.toJson(writer, value.refund)
        writer.name("agents")
        agentsAdapter.toJson(writer, value.agents)
        writer.endObject()
    }

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("TaxResp").append(')')
    }
}
