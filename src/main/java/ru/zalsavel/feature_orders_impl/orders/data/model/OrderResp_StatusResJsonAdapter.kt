package ru.zalsavel.feature_orders_impl.orders.data.model

import jd.b0_2
import jd.i0_2
import jd.r_2
import jd.u_2
import jd.v_2
import ld.f_2

public class OrderResp_StatusResJsonAdapter(moshi: i0_2) : r_2<OrderResp.StatusRes>() {
    public val options: u_2 = u_2.a("title", "value")

    /**
     * Both title and value are non-null String, so this single adapter reads and writes both
     * fields.
     */
    public val stringAdapter: r_2<String> = moshi.b(String::class.java, emptySet(), "title")

    public override fun fromJson(reader: v_2): OrderResp.StatusRes {
        var title: String? = null
        var value: String? = null

        reader.c()
        while (reader.m()) {
            when (reader.G(options)) {
                // Unlike BidRes.StatusRes, title is required here. Null or missing title throws,
                // just as value does.
                0 -> title = stringAdapter.fromJson(reader) ?:
                        throw f_2.m("title", "title", reader)
                1 -> value = stringAdapter.fromJson(reader) ?:
                        throw f_2.m("value__", "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.K()
                    reader.L()
                }
            }
        }
        reader.h()
        return OrderResp.StatusRes(
                title = title ?:
                        throw f_2.g("title", "title", reader),
                value = value ?:
                        throw f_2.g("value__", "value", reader)
        )
    }

    public override fun toJson(writer: b0_2, value: OrderResp.StatusRes?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.c()
        writer.p("title")
        stringAdapter.toJson(writer, value.title)
        writer.p("value")
        stringAdapter.toJson(writer, value.value)
        writer.k()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(OrderResp.StatusRes)"
}
