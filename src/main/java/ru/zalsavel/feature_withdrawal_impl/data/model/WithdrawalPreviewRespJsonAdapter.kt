/*
 * Maps the withdrawal preview JSON onto WithdrawalPreviewResp and back. The three amounts and the
 * has_commission flag are required and non-null. commissions, limits and withdrawn are optional
 * nested objects, decoded by adapters looked up from moshi. fromJson gathers all seven keys into
 * locals and checks the required ones only after endObject. toJson writes all seven keys in
 * declaration order.
 */
package ru.zalsavel.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

/**
 * ADAPTER для WithdrawalPreviewResp — сериализация ответа с предпросмотром вывода (лимиты, комиссия).
 */
class WithdrawalPreviewRespJsonAdapter(moshi: Moshi) : JsonAdapter<WithdrawalPreviewResp>() {
    /**
     * Each branch number in fromJson is a position in this list, so a name cannot move without its
     * branch changing too.
     */
    val options: JsonReader.Options = JsonReader.Options.of("amount", "commission", "amount_with_commission", "has_commission", "commissions", "limits", "withdrawn")
    val amountAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, emptySet(), "amount")
    val hasCommissionAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasCommission")
    val commissionsAdapter: JsonAdapter<CommissionsResp?> = moshi.adapter(CommissionsResp::class.java, emptySet(), "commissions")
    val limitsAdapter: JsonAdapter<LimitsResp?> = moshi.adapter(LimitsResp::class.java, emptySet(), "limits")
    val withdrawnAdapter: JsonAdapter<WithdrawnResp?> = moshi.adapter(WithdrawnResp::class.java, emptySet(), "withdrawn")

    /**
     * 43 is the exact length of the adapter name text.
     */
    override fun toString(): String =
        buildString(43) { append("GeneratedJsonAdapter(WithdrawalPreviewResp)") }

    override fun fromJson(reader: JsonReader): WithdrawalPreviewResp {
        reader.beginObject()
        var amount: BigDecimal? = null
        var commission: BigDecimal? = null
        var amountWithCommission: BigDecimal? = null
        var hasCommission: Boolean? = null
        var commissions: CommissionsResp? = null
        var limits: LimitsResp? = null
        var withdrawn: WithdrawnResp? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> { reader.skipName(); reader.skipValue(); }
                0 -> amount = this.amountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
                // commission and amount_with_commission reuse amountAdapter, because all three
                // share the BigDecimal type.
                1 -> commission = this.amountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commission", "commission", reader)
                2 -> amountWithCommission = this.amountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountWithCommission", "amount_with_commission", reader)
                // A JSON null for has_commission fails here rather than defaulting to false.
                3 -> hasCommission = this.hasCommissionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasCommission", "has_commission", reader)
                // The three nested objects accept null and may be missing, so no check follows
                // them.
                4 -> commissions = this.commissionsAdapter.fromJson(reader)
                5 -> limits = this.limitsAdapter.fromJson(reader)
                6 -> withdrawn = this.withdrawnAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The arguments are positional and must match the constructor order: amount, commission,
        // amountWithCommission, hasCommission, then the nested objects. For example, a body with
        // only amount and commission fails on amountWithCommission.
        return WithdrawalPreviewResp(
            amount ?: throw Util.missingProperty("amount", "amount", reader),
            commission ?: throw Util.missingProperty("commission", "commission", reader),
            amountWithCommission ?: throw Util.missingProperty("amountWithCommission", "amount_with_commission", reader),
            hasCommission ?: throw Util.missingProperty("hasCommission", "has_commission", reader),
            commissions, limits, withdrawn
        )
    }

    override fun toJson(writer: JsonWriter, value: WithdrawalPreviewResp?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("amount")
        this.amountAdapter.toJson(writer, value.amount)
        writer.name("commission")
        this.amountAdapter.toJson(writer, value.commission)
        writer.name("amount_with_commission")
        this.amountAdapter.toJson(writer, value.amountWithCommission)
        writer.name("has_commission")
        this.hasCommissionAdapter.toJson(writer, value.hasCommission)
        writer.name("commissions")
        this.commissionsAdapter.toJson(writer, value.commissions)
        writer.name("limits")
        this.limitsAdapter.toJson(writer, value.limits)
        writer.name("withdrawn")
        this.withdrawnAdapter.toJson(writer, value.withdrawn)
        writer.endObject()
    }
}
