package ru.zalsavel.feature_referrals.data.model

import java.math.BigDecimal
import jd.b0_2
import jd.i0_2
import jd.r_2
import jd.u_2
import jd.v_2

class BonusAmountRespJsonAdapter(
    moshi: i0_2
) : r_2<BonusAmountResp>() {

    /**
     * Branch numbers in fromJson follow this order: 0 is amount and 1 is currency, so reorder both
     * together.
     */
    private val options: u_2 =
        u_2.a("amount", "currency")

    private val amountAdapter: r_2<BigDecimal> = moshi.b(BigDecimal::class.java, emptySet(), "amount")

    private val currencyAdapter: r_2<String> = moshi.b(String::class.java, emptySet(), "currency")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "BonusAmountResp" + ")"
    }

    /**
     * Both fields are required. An explicit null throws inside the loop and a missing key throws
     * after it. A repeated key keeps its last value.
     */
    override fun fromJson(reader: v_2): BonusAmountResp {
        var amount: BigDecimal? = null
        var currency: String? = null

        reader.c()
        while (reader.m()) {
            when (reader.G(options)) {
                -1 -> {
                    // Keys not listed in options land here and don't fail parsing.
                    reader.K()
                    reader.L()
                }
                0 -> {
                    amount = amountAdapter.fromJson(reader)
                        ?: throw ld.f_2.m(
                            "amount", "amount", reader
                        )
                }
                1 -> {
                    currency = currencyAdapter.fromJson(reader)
                        ?: throw ld.f_2.m(
                            "currency", "currency", reader
                        )
                }
            }
        }
        reader.h()
        if (amount == null) {
            throw ld.f_2.g("amount", "amount", reader)
        }
        if (currency == null) {
            throw ld.f_2.g("currency", "currency", reader)
        }

        return BonusAmountResp(
            amount = amount,
            currency = currency,
        )
    }

    /**
     * Null input throws, so callers writing optional values need the wrapper named in the message.
     */
    override fun toJson(writer: b0_2, value_: BonusAmountResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.p("amount")
        amountAdapter.toJson(writer, value_.amount)
        writer.p("currency")
        currencyAdapter.toJson(writer, value_.currency)
        writer.k()
    }
}
