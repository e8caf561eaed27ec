/*
 * Converts between JSON objects and BidStatResp.SummaryResp, which holds five nested status
 * summaries. Each summary is read and written by a single ComplexStatusInfoResp adapter taken from
 * Moshi. fromJson gathers the five keys into nullable locals, skips unknown keys and requires
 * every one before construction. toJson emits the same five keys in the order of options.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BidStatResp_SummaryRespJsonAdapter(moshi: Moshi) : JsonAdapter<BidStatResp.SummaryResp>() {
    /**
     * The branch numbers in fromJson follow this order: index 4, "payed", is stored in the paid
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bid", "canceled", "confirmation",
            "in_work", "payed")

    /**
     * One nested adapter is reused for all five keys because every value is the same
     * ComplexStatusInfoResp shape.
     */
    private val complexStatusInfoRespAdapter: JsonAdapter<BidStatResp.SummaryResp.ComplexStatusInfoResp> = moshi.adapter(BidStatResp.SummaryResp.ComplexStatusInfoResp::class.java, emptySet(),
            "bid")

    override fun fromJson(reader: JsonReader): BidStatResp.SummaryResp {
        var bid: BidStatResp.SummaryResp.ComplexStatusInfoResp? = null
        var canceled: BidStatResp.SummaryResp.ComplexStatusInfoResp? = null
        var confirmation: BidStatResp.SummaryResp.ComplexStatusInfoResp? = null
        var inWork: BidStatResp.SummaryResp.ComplexStatusInfoResp? = null
        var paid: BidStatResp.SummaryResp.ComplexStatusInfoResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bid = complexStatusInfoRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bid", "bid", reader)
                1 -> canceled = complexStatusInfoRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canceled", "canceled", reader)
                2 -> confirmation = complexStatusInfoRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirmation", "confirmation", reader)
                3 -> inWork = complexStatusInfoRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inWork", "in_work", reader)
                // The JSON key "payed" and the property paid differ, so errors report both names.
                // toJson writes paid back under "payed" so output can be read again by fromJson.
                4 -> paid = complexStatusInfoRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paid", "payed", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every summary is required: a key absent from the object raises a missing-property error
        // here rather than producing a partial SummaryResp.
        return BidStatResp.SummaryResp(
                bid = bid ?: throw Util.missingProperty("bid", "bid", reader),
                canceled = canceled ?: throw Util.missingProperty("canceled", "canceled", reader),
                confirmation = confirmation ?: throw Util.missingProperty("confirmation", "confirmation", reader),
                inWork = inWork ?: throw Util.missingProperty("inWork", "in_work", reader),
                paid = paid ?: throw Util.missingProperty("paid", "payed", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BidStatResp.SummaryResp?) {
        if (value_ == null) {
            // Refuses a null value; wrap with nullSafe to write JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bid")
        complexStatusInfoRespAdapter.toJson(writer, value_.bid)

        writer.name("canceled")
        complexStatusInfoRespAdapter.toJson(writer, value_.canceled)

        writer.name("confirmation")
        complexStatusInfoRespAdapter.toJson(writer, value_.confirmation)

        writer.name("in_work")
        complexStatusInfoRespAdapter.toJson(writer, value_.inWork)

        writer.name("payed")
        complexStatusInfoRespAdapter.toJson(writer, value_.paid)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BidStatResp.SummaryResp)"
    }
}
