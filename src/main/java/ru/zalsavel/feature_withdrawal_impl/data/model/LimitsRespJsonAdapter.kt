/*
 * Turns a JSON object holding the four withdrawal limit amounts into a LimitsResp and writes one
 * back out. Every amount is a required, non-null BigDecimal. fromJson reads the object key by key,
 * matches each name against options, decodes the value through the shared decimalAdapter into a
 * local, and builds the result once the object closes. toJson writes the four keys in a fixed
 * order through the same adapter.
 */
package ru.zalsavel.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

/**
 * ADAPTER для LimitsResp — сериализация лимитов вывода средств (max_day, max_request, min_balance, min_request).
 */
class LimitsRespJsonAdapter(moshi: Moshi) : JsonAdapter<LimitsResp>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this exact order.
     */
    val options: JsonReader.Options = JsonReader.Options.of("max_day", "max_request", "min_balance", "min_request")
    val decimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, emptySet(), "maxDay")

    override fun fromJson(reader: JsonReader): LimitsResp {
        reader.beginObject()
        var maxDay: BigDecimal? = null
        var maxRequest: BigDecimal? = null
        var minBalance: BigDecimal? = null
        var minRequest: BigDecimal? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails at once, while a repeated key simply overwrites the
                // earlier value.
                0 -> maxDay = decimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxDay", "max_day", reader)
                1 -> maxRequest = decimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxRequest", "max_request", reader)
                2 -> minBalance = decimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minBalance", "min_balance", reader)
                3 -> minRequest = decimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minRequest", "min_request", reader)
            }
        }
        reader.endObject()
        // A key that never appeared is reported here, after the whole object has been read; for
        // example, an object without "min_request" fails on minRequest.
        return LimitsResp(
            maxDay = maxDay ?: throw Util.missingProperty("maxDay", "max_day", reader),
            maxRequest = maxRequest ?: throw Util.missingProperty("maxRequest", "max_request", reader),
            minBalance = minBalance ?: throw Util.missingProperty("minBalance", "min_balance", reader),
            minRequest = minRequest ?: throw Util.missingProperty("minRequest", "min_request", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: LimitsResp?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("max_day")
        decimalAdapter.toJson(writer, value.maxDay)
        writer.name("max_request")
        decimalAdapter.toJson(writer, value.maxRequest)
        writer.name("min_balance")
        decimalAdapter.toJson(writer, value.minBalance)
        writer.name("min_request")
        decimalAdapter.toJson(writer, value.minRequest)
        writer.endObject()
    }

    /**
     * The capacity 32 is the exact length of the appended text.
     */
    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(LimitsResp)") }
}
