package ru.zalsavel.feature_orders_impl.orders.data.model

import jd.b0_2
import jd.i0_2
import jd.r_2
import jd.u_2
import jd.v_2
import ld.f_2

public class OrderResp_BidRes_StatusResJsonAdapter(moshi: i0_2) : r_2<OrderResp.BidRes.StatusRes>() {
    /**
     * Index 0 is title and 1 is value, matching the when branches below.
     */
    public val options: u_2 = u_2.a("title", "value")

    public val titleAdapter: r_2<String?> = moshi.b(String::class.java, emptySet(),
            "title")

    public val valueAdapter: r_2<String> = moshi.b(String::class.java, emptySet(), "value")

    public override fun fromJson(reader: v_2): OrderResp.BidRes.StatusRes {
        var title: String? = null
        var value_: String? = null

        reader.c()
        while (reader.m()) {
            when (reader.G(options)) {
                // title is optional and may be absent or null. value is required.
                0 -> title = titleAdapter.fromJson(reader)
                // A null value throws here. A missing value throws only when StatusRes is
                // constructed.
                1 -> value_ = valueAdapter.fromJson(reader) ?:
                        throw f_2.m("value__", "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.K()
                    reader.L()
                }
            }
        }
        reader.h()
        return OrderResp.BidRes.StatusRes(
                title = title,
                value = value_ ?:
                        throw f_2.g("value__", "value", reader)
        )
    }

    public override fun toJson(writer: b0_2, value: OrderResp.BidRes.StatusRes?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.c()
        writer.p("title")
        titleAdapter.toJson(writer, value.title)
        writer.p("value")
        valueAdapter.toJson(writer, value.value)
        writer.k()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(OrderResp.BidRes.StatusRes)"
}
