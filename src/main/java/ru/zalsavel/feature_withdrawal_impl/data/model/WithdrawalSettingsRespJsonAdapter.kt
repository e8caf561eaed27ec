/*
 * Converts WithdrawalSettingsResp to and from JSON, where all four parts (commissions, limits,
 * withdrawn and agreements) are required, non-null nested objects. fromJson reads keys in any
 * order and hands each value to the matching adapter from moshi. It throws as soon as a part is
 * null, or after the object ends if a part never appeared. toJson writes the four parts in the
 * order of options.
 */
package ru.zalsavel.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ADAPTER для WithdrawalSettingsResp — сериализация настроек вывода (лимиты, комиссия, согласия).
 */
class WithdrawalSettingsRespJsonAdapter(moshi: Moshi) : JsonAdapter<WithdrawalSettingsResp>() {
    /**
     * The index of each name here is the branch number handled in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("commissions", "limits", "withdrawn", "agreements")
    val commissionsAdapter: JsonAdapter<CommissionsResp> = moshi.adapter(CommissionsResp::class.java, emptySet(), "commissions")
    val limitsAdapter: JsonAdapter<LimitsResp> = moshi.adapter(LimitsResp::class.java, emptySet(), "limits")
    val withdrawnAdapter: JsonAdapter<WithdrawnResp> = moshi.adapter(WithdrawnResp::class.java, emptySet(), "withdrawn")
    val agreementsAdapter: JsonAdapter<AgreementsResp> = moshi.adapter(AgreementsResp::class.java, emptySet(), "agreements")

    /**
     * 44 matches the length of the appended name.
     */
    override fun toString(): String =
        buildString(44) { append("GeneratedJsonAdapter(WithdrawalSettingsResp)") }

    override fun fromJson(reader: JsonReader): WithdrawalSettingsResp {
        reader.beginObject()
        var commissions: CommissionsResp? = null
        var limits: LimitsResp? = null
        var withdrawn: WithdrawnResp? = null
        var agreements: AgreementsResp? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> { reader.skipName(); reader.skipValue(); }
                // Unlike in the preview adapter, a null nested object is an error here; for
                // example, "limits": null throws at that key.
                0 -> commissions = this.commissionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commissions", "commissions", reader)
                1 -> limits = this.limitsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limits", "limits", reader)
                2 -> withdrawn = this.withdrawnAdapter.fromJson(reader) ?: throw Util.unexpectedNull("withdrawn", "withdrawn", reader)
                3 -> agreements = this.agreementsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agreements", "agreements", reader)
            }
        }
        reader.endObject()
        // The checks run in constructor order, so when both limits and agreements are absent, only
        // the limits error is reported.
        return WithdrawalSettingsResp(
            commissions ?: throw Util.missingProperty("commissions", "commissions", reader),
            limits ?: throw Util.missingProperty("limits", "limits", reader),
            withdrawn ?: throw Util.missingProperty("withdrawn", "withdrawn", reader),
            agreements ?: throw Util.missingProperty("agreements", "agreements", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: WithdrawalSettingsResp?) {
        // A null top-level value is refused; wrap this adapter with nullSafe() to allow one.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("commissions")
        this.commissionsAdapter.toJson(writer, value.commissions)
        writer.name("limits")
        this.limitsAdapter.toJson(writer, value.limits)
        writer.name("withdrawn")
        this.withdrawnAdapter.toJson(writer, value.withdrawn)
        writer.name("agreements")
        this.agreementsAdapter.toJson(writer, value.agreements)
        writer.endObject()
    }
}
