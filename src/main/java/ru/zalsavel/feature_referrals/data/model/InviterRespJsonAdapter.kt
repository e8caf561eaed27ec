package ru.zalsavel.feature_referrals.data.model

import jd.b0_2
import jd.i0_2
import jd.r_2
import jd.u_2
import jd.v_2

internal class InviterRespJsonAdapter(
    moshi: i0_2
) : r_2<InviterResp>() {

    /**
     * Branch numbers in fromJson follow this order: 0 is line, 1 is conditions and 2 is bonus.
     */
    private val options: u_2 =
        u_2.a("line", "conditions", "bonus")

    /**
     * line is a non-null Int, so an explicit null for it throws below instead of being stored.
     */
    private val lineAdapter: r_2<Int> = moshi.b(Int::class.java, emptySet(), "line")

    private val conditionsAdapter: r_2<InviterConditionsResp> = moshi.b(InviterConditionsResp::class.java, emptySet(), "conditions")

    private val bonusAdapter: r_2<String?> = moshi.b(String::class.java, emptySet(), "bonus")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "InviterResp" + ")"
    }

    override fun fromJson(reader: v_2): InviterResp {
        var line: Int? = null
        var conditions: InviterConditionsResp? = null
        var bonus: String? = null

        reader.c()
        while (reader.m()) {
            when (reader.G(options)) {
                -1 -> {
                    // Keys not listed in options land here and don't fail parsing.
                    reader.K()
                    reader.L()
                }
                0 -> {
                    line = lineAdapter.fromJson(reader) ?: throw ld.f_2.m(
                        "line",
                        "line",
                        reader
                    )
                }
                1 -> {
                    conditions = conditionsAdapter.fromJson(reader) ?: throw ld.f_2.m(
                        "conditions",
                        "conditions",
                        reader
                    )
                }
                2 -> {
                    // bonus is the only optional field, and both null and a missing key leave it
                    // null.
                    bonus = bonusAdapter.fromJson(reader)
                }
            }
        }
        reader.h()
        // Missing-key checks run after the loop, line first and then conditions. A repeated key
        // keeps its last value.
        if (line == null) {
            throw ld.f_2.g("line", "line", reader)
        }
        if (conditions == null) {
            throw ld.f_2.g("conditions", "conditions", reader)
        }

        return InviterResp(
            line,
            conditions,
            bonus
        )
    }

    /**
     * Null input throws, so callers writing optional values need the wrapper named in the message.
     */
    override fun toJson(writer: b0_2, value_: InviterResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.p("line")
        lineAdapter.toJson(writer, value_.line)
        writer.p("conditions")
        conditionsAdapter.toJson(writer, value_.conditions)
        writer.p("bonus")
        bonusAdapter.toJson(writer, value_.bonus)
        writer.k()
    }
}
