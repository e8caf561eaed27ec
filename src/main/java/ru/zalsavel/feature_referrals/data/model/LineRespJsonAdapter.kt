package ru.zalsavel.feature_referrals.data.model

import jd.b0_2
import jd.i0_2
import jd.r_2
import jd.u_2
import jd.v_2

class LineRespJsonAdapter(
    moshi: i0_2
) : r_2<LineResp>() {
    /**
     * Branch numbers in fromJson follow this order: 0 is line, 1 is description and 2 is bonus.
     */
    private val options: u_2 =
        u_2.a("line", "description", "bonus")

    private val lineAdapter: r_2<Int> = moshi.b(Int::class.java, emptySet(), "line")

    private val descriptionAdapter: r_2<String> = moshi.b(String::class.java, emptySet(), "description")

    /**
     * The nested bonus object is parsed by the adapter obtained for BonusAmountResp, so its
     * missing amount or currency errors come from there.
     */
    private val bonusAdapter: r_2<BonusAmountResp> = moshi.b(BonusAmountResp::class.java, emptySet(), "bonus")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "LineResp" + ")"
    }

    /**
     * Every field is required. A repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: v_2): LineResp {
        var line: Int? = null
        var description: String? = null
        var bonus: BonusAmountResp? = null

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
                        "line", "line", reader
                    )
                }
                1 -> {
                    description = descriptionAdapter.fromJson(reader) ?: throw ld.f_2.m(
                        "description", "description", reader
                    )
                }
                2 -> {
                    bonus = bonusAdapter.fromJson(reader) ?: throw ld.f_2.m(
                        "bonus", "bonus", reader
                    )
                }
            }
        }
        reader.h()
        // Checks run in the order line, description, bonus, so the first missing one is the one
        // reported.
        if (line == null) {
            throw ld.f_2.g("line", "line", reader)
        }
        if (description == null) {
            throw ld.f_2.g("description", "description", reader)
        }
        if (bonus == null) {
            throw ld.f_2.g("bonus", "bonus", reader)
        }

        return LineResp(
            line = line,
            description = description,
            bonus = bonus,
        )
    }

    /**
     * Null input throws, so callers writing optional values need the wrapper named in the message.
     */
    override fun toJson(writer: b0_2, value_: LineResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.p("line")
        lineAdapter.toJson(writer, value_.line)
        writer.p("description")
        descriptionAdapter.toJson(writer, value_.description)
        writer.p("bonus")
        bonusAdapter.toJson(writer, value_.bonus)
        writer.k()
    }
}
