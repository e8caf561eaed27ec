/*
 * Turns a JSON object with amount and currency keys into a BonusAmountResp and back. Each value
 * goes through an adapter that Moshi supplies for its type. Reading walks the object key by key
 * and keeps the latest value seen for each known key. It drops unknown keys, then checks that both
 * keys arrived before building the object.
 */
package ru.zalsavel.feature_referrals.data.model

import java.math.BigDecimal
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

class BonusAmountRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BonusAmountResp>() {

    /**
     * selectName returns the position of a key in this list, so the order here must match the 0
     * and 1 branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("amount", "currency")

    private val amountAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, emptySet(), "amount")

    private val currencyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "currency")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "BonusAmountResp" + ")"
    }

    override fun fromJson(reader: JsonReader): BonusAmountResp {
        var amount: BigDecimal? = null
        var currency: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For {"amount": 10.50, "currency": "EUR", "extra": 1} this yields 0, 1 and -1. The -1
            // branch skips both the unknown name and its value, so the reader stays aligned on the
            // next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    amount = amountAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "amount", "amount", reader
                        )
                }
                1 -> {
                    currency = currencyAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "currency", "currency", reader
                        )
                }
            }
        }
        reader.endObject()
        // An absent key fails here with missingProperty, whereas an explicit JSON null already
        // failed inside the loop with unexpectedNull.
        if (amount == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("amount", "amount", reader)
        }
        if (currency == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("currency", "currency", reader)
        }

        return BonusAmountResp(
            amount = amount,
            currency = currency,
        )
    }

    /**
     * Writes both keys in a fixed order; a null value itself is refused instead of being written
     * as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: BonusAmountResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        amountAdapter.toJson(writer, value_.amount)
        writer.name("currency")
        currencyAdapter.toJson(writer, value_.currency)
        writer.endObject()
    }
}
