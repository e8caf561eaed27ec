/*
 * Converts BalanceResp.PermissionsResp to and from a JSON object of three booleans: deposit,
 * withdraw and transfer. fromJson stores each flag in a nullable local as its key is met, in any
 * order. It then requires all three to be present before it builds the result. toJson always emits
 * all three keys in the fixed order deposit, withdraw, transfer.
 */
package ru.zalsavel.feature_balances_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BalanceResp_PermissionsRespJsonAdapter(moshi: Moshi) : JsonAdapter<BalanceResp.PermissionsResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("deposit", "withdraw", "transfer")

    /**
     * The adapter is built for the primitive boolean type, and this one instance serves all three
     * fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
            emptySet(), "deposit")

    public override fun fromJson(reader: JsonReader): BalanceResp.PermissionsResp {
        var deposit: Boolean? = null
        var withdraw: Boolean? = null
        var transfer: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any flag is rejected with an unexpected-null error
                // rather than being treated as false.
                0 -> deposit = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deposit", "deposit", reader)
                1 -> withdraw = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("withdraw", "withdraw", reader)
                2 -> transfer = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("transfer", "transfer", reader)
                -1 -> {
                    // Any key outside the three is consumed and its value discarded, which keeps
                    // the reader aligned for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"deposit":true,"withdraw":false} fails here with a missing-property error
        // for transfer, since no default is applied.
        return BalanceResp.PermissionsResp(
                deposit = deposit ?: throw Util.missingProperty("deposit", "deposit", reader),
                withdraw = withdraw ?: throw Util.missingProperty("withdraw", "withdraw", reader),
                transfer = transfer ?: throw Util.missingProperty("transfer", "transfer", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: BalanceResp.PermissionsResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deposit")
        booleanAdapter.toJson(writer, value_.deposit)
        writer.name("withdraw")
        booleanAdapter.toJson(writer, value_.withdraw)
        writer.name("transfer")
        booleanAdapter.toJson(writer, value_.transfer)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(BalanceResp.PermissionsResp)"
}
