/*
 * Maps a JSON object holding five status groups to BidStatResp.SummaryResp and back. Each group is
 * a nested ComplexStatusInfoResp object, and one shared adapter from Moshi handles all of them.
 * fromJson collects the groups into locals while reading and then requires all five once the
 * object is closed. toJson writes the five keys in a fixed order. The JSON key payed is carried by
 * the property paid in both directions.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class BidStatResp_SummaryRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BidStatResp.SummaryResp>() {
    /**
     * selectName indices follow this order, so 4 is payed, and the when branches in fromJson
     * depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bid", "canceled",
        "confirmation", "in_work", "payed")

    /**
     * Moshi resolves this adapter for the nested type, and the same instance parses and writes all
     * five keys.
     */
    private val complexStatusInfoRespAdapter: JsonAdapter<BidStatResp.SummaryResp.ComplexStatusInfoResp> =
        moshi.adapter(BidStatResp.SummaryResp.ComplexStatusInfoResp::class.java, emptySet(),
            "bid")

    public override fun toString(): String = "GeneratedJsonAdapter(BidStatResp.SummaryResp)"

    public override fun fromJson(reader: JsonReader): BidStatResp.SummaryResp {
        var bid: BidStatResp.SummaryResp.ComplexStatusInfoResp? = null
        var canceled: BidStatResp.SummaryResp.ComplexStatusInfoResp? = null
        var confirmation: BidStatResp.SummaryResp.ComplexStatusInfoResp? = null
        var in_work: BidStatResp.SummaryResp.ComplexStatusInfoResp? = null
        var payed: BidStatResp.SummaryResp.ComplexStatusInfoResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bid = complexStatusInfoRespAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("bid", "bid", reader)
                1 -> canceled = complexStatusInfoRespAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("canceled", "canceled", reader)
                2 -> confirmation = complexStatusInfoRespAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("confirmation", "confirmation", reader)
                3 -> in_work = complexStatusInfoRespAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("inWork", "in_work", reader)
                4 -> payed = complexStatusInfoRespAdapter.fromJson(reader) ?: throw
                    // A payed value that reads as null is reported under the property name paid
                    // together with the key payed.
                    Util.unexpectedNull("paid", "payed", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing group throws here, checked in argument order. For example, an object with only
        // bid and payed fails on canceled, the first check to find a null.
        return BidStatResp.SummaryResp(
            bid = bid ?: throw Util.missingProperty("bid", "bid", reader),
            canceled = canceled ?: throw Util.missingProperty("canceled", "canceled", reader),
            confirmation = confirmation ?: throw Util.missingProperty("confirmation",
                "confirmation", reader),
            inWork = in_work ?: throw Util.missingProperty("inWork", "in_work", reader),
            paid = payed ?: throw Util.missingProperty("paid", "payed", reader),
        )
    }

    /**
     * A null SummaryResp throws NullPointerException; wrap the adapter with nullSafe() to allow
     * it.
     */
    public override fun toJson(writer: JsonWriter, value: BidStatResp.SummaryResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bid")
        complexStatusInfoRespAdapter.toJson(writer, value.bid)
        writer.name("canceled")
        complexStatusInfoRespAdapter.toJson(writer, value.canceled)
        writer.name("confirmation")
        complexStatusInfoRespAdapter.toJson(writer, value.confirmation)
        writer.name("in_work")
        complexStatusInfoRespAdapter.toJson(writer, value.inWork)
        writer.name("payed")
        complexStatusInfoRespAdapter.toJson(writer, value.paid)
        writer.endObject()
    }
}
