package ru.zalsavel.feature_orders_impl.orders.data.model

import jd.b0_2
import jd.i0_2
import jd.r_2
import jd.u_2
import jd.v_2
import ld.f_2
import java.math.BigDecimal

public class OrderResp_BidResJsonAdapter(moshi: i0_2) : r_2<OrderResp.BidRes>() {
    /**
     * Positions here are the indexes G returns: 0 id, 1 status, 2 customer_comment, 3
     * amount_to_pay. Reordering the names means reordering the when branches.
     */
    public val options: u_2 = u_2.a("id", "status",
            "customer_comment", "amount_to_pay")

    public val idAdapter: r_2<String> = moshi.b(String::class.java, emptySet(), "id")

    public val statusAdapter: r_2<OrderResp.BidRes.StatusRes> =
            moshi.b(OrderResp.BidRes.StatusRes::class.java, emptySet(), "status")

    public val customerCommentAdapter: r_2<String?> =
            moshi.b(String::class.java, emptySet(), "customerComment")

    public val amountToPayAdapter: r_2<BigDecimal?> =
            moshi.b(BigDecimal::class.java, emptySet(), "amountToPay")

    public override fun fromJson(reader: v_2): OrderResp.BidRes {
        var id: String? = null
        var status: OrderResp.BidRes.StatusRes? = null
        var customerComment: String? = null
        var amountToPay: BigDecimal? = null

        reader.c()
        while (reader.m()) {
            when (reader.G(options)) {
                // An explicit JSON null for id or status throws here. A missing key only throws
                // once the object is closed and BidRes is built.
                0 -> id = idAdapter.fromJson(reader) ?:
                        throw f_2.m("id", "id", reader)
                1 -> status = statusAdapter.fromJson(reader) ?:
                        throw f_2.m("status", "status", reader)
                // customer_comment and amount_to_pay stay null whether the key is absent or null.
                2 -> customerComment = customerCommentAdapter.fromJson(reader)
                3 -> amountToPay = amountToPayAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.K()
                    reader.L()
                }
            }
        }
        reader.h()
        return OrderResp.BidRes(
                id = id ?:
                        throw f_2.g("id", "id", reader),
                status = status ?:
                        throw f_2.g("status", "status", reader),
                customerComment = customerComment,
                amountToPay = amountToPay
        )
    }

    public override fun toJson(writer: b0_2, value: OrderResp.BidRes?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.c()
        writer.p("id")
        idAdapter.toJson(writer, value.id)
        writer.p("status")
        statusAdapter.toJson(writer, value.status)
        // Every key is written, including customer_comment and amount_to_pay when they are null.
        writer.p("customer_comment")
        customerCommentAdapter.toJson(writer, value.customerComment)
        writer.p("amount_to_pay")
        amountToPayAdapter.toJson(writer, value.amountToPay)
        writer.k()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(OrderResp.BidRes)"
}
