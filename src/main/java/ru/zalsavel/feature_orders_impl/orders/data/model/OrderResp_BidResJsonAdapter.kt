/*
 * Converts bid objects between JSON and OrderResp.BidRes with Moshi. The constructor takes one
 * delegate adapter per property from the given Moshi instance. fromJson walks the object's keys
 * and sends each value to its delegate by the key's index in options. toJson writes the same four
 * keys back in a fixed order. "id" and "status" are required; "customer_comment" and
 * "amount_to_pay" may be absent or null, and unknown keys are skipped.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

public class OrderResp_BidResJsonAdapter(moshi: Moshi) : JsonAdapter<OrderResp.BidRes>() {
    /**
     * The position of each name here is the index that selectName returns, so the branches in
     * fromJson depend on this order; reordering the names without changing the branches would put
     * values into the wrong fields.
     */
    public val options: JsonReader.Options = JsonReader.Options.of("id", "status",
            "customer_comment", "amount_to_pay")

    public val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    public val statusAdapter: JsonAdapter<OrderResp.BidRes.StatusRes> =
            moshi.adapter(OrderResp.BidRes.StatusRes::class.java, emptySet(), "status")

    public val customerCommentAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "customerComment")

    public val amountToPayAdapter: JsonAdapter<BigDecimal?> =
            moshi.adapter(BigDecimal::class.java, emptySet(), "amountToPay")

    public override fun fromJson(reader: JsonReader): OrderResp.BidRes {
        var id: String? = null
        var status: OrderResp.BidRes.StatusRes? = null
        var customerComment: String? = null
        var amountToPay: BigDecimal? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but holds JSON null fails here at once; a key that is
                // missing entirely is caught only later, when the object is built.
                0 -> id = idAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                1 -> status = statusAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("status", "status", reader)
                2 -> customerComment = customerCommentAdapter.fromJson(reader)
                3 -> amountToPay = amountToPayAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after the whole object has been read. For example,
        // {"status":{"value":"done"}} reads to the end and then fails on the missing "id".
        return OrderResp.BidRes(
                id = id ?:
                        throw Util.missingProperty("id", "id", reader),
                status = status ?:
                        throw Util.missingProperty("status", "status", reader),
                customerComment = customerComment,
                amountToPay = amountToPay
        )
    }

    public override fun toJson(writer: JsonWriter, value: OrderResp.BidRes?) {
        // Only non-null values are accepted; a nullable bid has to go through a nullSafe wrapper.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("customer_comment")
        customerCommentAdapter.toJson(writer, value.customerComment)
        writer.name("amount_to_pay")
        amountToPayAdapter.toJson(writer, value.amountToPay)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(OrderResp.BidRes)"
}
