/*
 * Reads and writes WithdrawalSettingsResp JSON through Moshi, delegating each of the three nested
 * blocks to its own adapter taken from the shared Moshi instance. fromJson collects the blocks
 * into nullable locals and constructs the object only once all three are present and non-null.
 * toJson writes them back under the same keys.
 */
package ru.selvotec.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WithdrawalSettingsRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<WithdrawalSettingsResp>() {
    /**
     * Indexes 0 to 2 returned by selectName correspond to this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("commissions", "limits",
        "withdrawn")

    private val commissionsAdapter: JsonAdapter<CommissionsResp> =
        moshi.adapter(CommissionsResp::class.java, emptySet(), "commissions")

    private val limitsAdapter: JsonAdapter<LimitsResp> =
        moshi.adapter(LimitsResp::class.java, emptySet(), "limits")

    private val withdrawnAdapter: JsonAdapter<WithdrawnResp> =
        moshi.adapter(WithdrawnResp::class.java, emptySet(), "withdrawn")

    override fun toString(): String = "GeneratedJsonAdapter(WithdrawalSettingsResp)"

    /**
     * A block whose adapter yields null throws unexpectedNull at once, and an absent block throws
     * missingProperty after the object closes. Unknown keys are skipped, so
     * {"commissions":{...},"limits":{...},"extra":1} fails only because withdrawn is missing.
     */
    override fun fromJson(reader: JsonReader): WithdrawalSettingsResp {
        var commissions: CommissionsResp? = null
        var limits: LimitsResp? = null
        var withdrawn: WithdrawnResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicated key keeps the value from its last occurrence.
            when (reader.selectName(options)) {
                0 -> commissions = commissionsAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("commissions", "commissions", reader)

                1 -> limits = limitsAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("limits", "limits", reader)

                2 -> withdrawn = withdrawnAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("withdrawn", "withdrawn", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Construction waits until the whole object is consumed, so every key has been seen before
        // the presence checks run.
        reader.endObject()
        return WithdrawalSettingsResp(
            commissions = commissions ?: throw Util.missingProperty("commissions", "commissions",
                reader),
            limits = limits ?: throw Util.missingProperty("limits", "limits", reader),
            withdrawn = withdrawn ?: throw Util.missingProperty("withdrawn", "withdrawn", reader),
        )
    }

    /**
     * Writing a null root is refused, and nullSafe() is the way to allow it. Otherwise all three
     * keys are always written.
     */
    override fun toJson(writer: JsonWriter, value: WithdrawalSettingsResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("commissions")
        commissionsAdapter.toJson(writer, value.commissions)
        writer.name("limits")
        limitsAdapter.toJson(writer, value.limits)
        writer.name("withdrawn")
        withdrawnAdapter.toJson(writer, value.withdrawn)
        writer.endObject()
    }
}
