/*
 * Converts WithdrawalPreviewResp to and from JSON through Moshi, mapping the snake_case keys to
 * the class's properties. The constructor fetches one adapter per property type from the shared
 * Moshi instance. fromJson streams the object key by key into nullable locals and then builds the
 * instance. toJson writes every field in a fixed order. The decimals and the flag are mandatory,
 * while the three nested blocks pass through as nullable.
 */
package ru.selvotec.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

internal class WithdrawalPreviewRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<WithdrawalPreviewResp>() {
    /**
     * The position of each key is the index that selectName returns in fromJson, so reordering
     * these strings requires renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "commission",
        "amount_with_commission", "has_commission", "commissions", "limits", "withdrawn")

    /**
     * One BigDecimal adapter serves all three decimal properties, even though the label passed is
     * "amount".
     */
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "amount")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "hasCommission")

    /**
     * Nested adapters are resolved when this adapter is constructed, so a nested type Moshi cannot
     * handle fails here rather than on the first parse.
     */
    private val commissionsAdapter: JsonAdapter<CommissionsResp> =
        moshi.adapter(CommissionsResp::class.java, emptySet(), "commissions")

    private val limitsAdapter: JsonAdapter<LimitsResp> =
        moshi.adapter(LimitsResp::class.java, emptySet(), "limits")

    private val withdrawnAdapter: JsonAdapter<WithdrawnResp> =
        moshi.adapter(WithdrawnResp::class.java, emptySet(), "withdrawn")

    override fun toString(): String = "GeneratedJsonAdapter(WithdrawalPreviewResp)"

    /**
     * Each property starts as null, so a required value still null after the loop means its key
     * never appeared. A key whose adapter yields null fails at once instead. For example,
     * {"amount":null} throws unexpectedNull for amount, while an object with no amount key throws
     * missingProperty only after endObject.
     */
    override fun fromJson(reader: JsonReader): WithdrawalPreviewResp {
        var amount: BigDecimal? = null
        var commission: BigDecimal? = null
        var amountWithCommission: BigDecimal? = null
        var hasCommission: Boolean? = null
        var commissions: CommissionsResp? = null
        var limits: LimitsResp? = null
        var withdrawn: WithdrawnResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> amount = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
                    "amount", reader)

                1 -> commission = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commission",
                    "commission", reader)

                2 -> amountWithCommission = bigDecimalAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("amountWithCommission", "amount_with_commission",
                        reader)

                3 -> hasCommission = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("hasCommission", "has_commission", reader)

                // Nested blocks treat null and absence alike: whatever the adapter returns, null
                // included, is stored without a check.
                4 -> commissions = commissionsAdapter.fromJson(reader)

                5 -> limits = limitsAdapter.fromJson(reader)

                6 -> withdrawn = withdrawnAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the entire value, nested arrays or objects included, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // The reader is closed past the brace before the required values are checked, and any
        // missingProperty error names the absent key along with the reader's path.
        reader.endObject()
        return WithdrawalPreviewResp(
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
            commission = commission ?: throw Util.missingProperty("commission", "commission", reader),
            amountWithCommission = amountWithCommission ?: throw
            Util.missingProperty("amountWithCommission", "amount_with_commission", reader),
            hasCommission = hasCommission ?: throw Util.missingProperty("hasCommission",
                "has_commission", reader),
            commissions = commissions,
            limits = limits,
            withdrawn = withdrawn,
        )
    }

    /**
     * A null root is rejected rather than written as JSON null, so callers needing null output
     * wrap the adapter with nullSafe(). The nullable nested blocks are handed to their adapters,
     * whose own null handling decides what is written.
     */
    override fun toJson(writer: JsonWriter, value: WithdrawalPreviewResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, each name immediately followed
        // by its value.
        writer.beginObject()
        writer.name("amount")
        bigDecimalAdapter.toJson(writer, value.amount)
        writer.name("commission")
        bigDecimalAdapter.toJson(writer, value.commission)
        writer.name("amount_with_commission")
        bigDecimalAdapter.toJson(writer, value.amountWithCommission)
        writer.name("has_commission")
        booleanAdapter.toJson(writer, value.hasCommission)
        writer.name("commissions")
        commissionsAdapter.toJson(writer, value.commissions)
        writer.name("limits")
        limitsAdapter.toJson(writer, value.limits)
        writer.name("withdrawn")
        withdrawnAdapter.toJson(writer, value.withdrawn)
        writer.endObject()
    }
}
